/*
 * Lists business-hall points in pages, loaded by a PoiSearchTask that is given this activity and
 * reads its query fields. The intent decides the first query: no action or an unknown action loads
 * all rows, while the nearby-search action builds a geohash filter from the lat and lng extras.
 * The prev and next buttons set pendingPage and run the task again with the stored filter. The
 * search popup opens the region or keyword dialogs, a tapped row goes to
 * BusinessHallItemClickListener, and openMap passes the current results to MapActivity.
 */
package com.zentetra.toolbox.dgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zentetra.toolbox.dgt.adapter.AddressAdapter;
import com.zentetra.toolbox.dgt.core.ApplicationCore;
import com.zentetra.toolbox.dgt.query.PoiQuery;

import ch.hsr.geohash.GeoHash;

import java.util.ArrayList;

public class BusinessHallActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Row count for the whole query, used to find the last page; it stays 0 until a search sets
     * it.
     */
    protected int totalCount = 0;
    /**
     * 1-based page now shown; this class reads it for paging but never assigns it.
     */
    protected int currentPage = 1;
    /**
     * Page that the next task run is asked to load.
     */
    protected int pendingPage = 1;
    PoiQuery poiRepository;

    protected boolean isLoading = false;
    /**
     * Clause strings and their positional ? arguments, where null in both means no filter; they
     * are kept so that paging reruns the same query.
     */
    protected ArrayList whereClauses;
    protected ArrayList whereArgs;
    /**
     * Backing list of poiAdapter, and also the list sent to MapActivity by openMap.
     */
    protected ArrayList poiResults;
    protected AddressAdapter poiAdapter;

    private PopupMenu searchPopup;

    /**
     * The fields must be set before execute, because the task receives only the activity and reads
     * the query from it.
     */
    public void startQuery(ArrayList whereClauses, ArrayList whereArgs, int newPage) {
        this.whereClauses = whereClauses;
        this.whereArgs = whereArgs;
        this.pendingPage = newPage;

        new PoiSearchTask(this).execute();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.menu_action_bhall_popup_search_by_region:
                (new RegionSearchDialogFragment(this)).show(getSupportFragmentManager(), "dialog");
                result = true;
                break;
            case R.id.menu_action_bhall_popup_search_by_name:
                (new KeywordSearchDialogFragment(this)).show(getSupportFragmentManager(), "dialog");
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    protected void openMap(String id) {
        Intent intent = new Intent(this, MapActivity.class);
        // The whole list is sent as a Serializable extra; MapActivity reads "list" and "toId" and
        // centres on the POI whose id equals toId.
        intent.putExtra("list", poiResults);
        intent.putExtra("toId", id);
        intent.setAction("com.zentetra.toolbox.dgt.SHOW_MAP_POI_LIST");
        startActivity(intent);

        // Zero resource ids turn off the transition animation.
        overridePendingTransition(0, 0);
    }

    protected boolean showSearchPopup() {
        // Created once and then reused; it is anchored to the search action view.
        if (searchPopup == null) {
            searchPopup = new PopupMenu(this, findViewById(R.id.menu_action_search));
            searchPopup.inflate(R.menu.business_hall_search_popup_menu);
            searchPopup.setOnMenuItemClickListener(this);
        }

        searchPopup.show();
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_business_hall);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        poiResults = new ArrayList();
        poiAdapter = new AddressAdapter(this, R.layout.activity_business_hall_pois_list_view, poiResults);
        ListView listView = (ListView) findViewById(R.id.listViewPoiResult);
        listView.setOnItemClickListener(new BusinessHallItemClickListener(this));
        listView.setAdapter(poiAdapter);

        poiRepository = new PoiQuery();

        // Sending the launch intent through onNewIntent makes the first load follow the same
        // action rules as later intents.
        onNewIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.business_hall, menu);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // A hardware menu key opens the same popup as the search action.
            return showSearchPopup();
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.setIntent(intent);
        String action = intent.getAction();

        if (action == null || action.equals("")) {
            startQuery(null, null, 1);
        } else if (action.equals("com.zentetra.toolbox.dgt.START_BUSINESS_HALL_SEARCH_BY_POI")) {
            double lat = intent.getDoubleExtra("lat", 0);
            double lng = intent.getDoubleExtra("lng", 0);

            // Encode current poi location
            GeoHash geoHash = GeoHash.withCharacterPrecision(lat, lng, 6);
            GeoHash[] aroundGeoHashs = geoHash.getAdjacent();

            // Initialize where clauses
            ArrayList whereClauses = new ArrayList();
            ArrayList whereArgs = new ArrayList();

            whereClauses.add("(geohash LIKE ?) OR (geohash LIKE ?) OR (geohash LIKE ?) OR (geohash LIKE ?) OR (geohash LIKE ?) OR (geohash LIKE ?) OR (geohash LIKE ?) OR (geohash LIKE ?) OR (geohash LIKE ?)");
            // A trailing % makes this a prefix match, so any stored geohash that starts with this
            // cell's code matches.
            whereArgs.add(geoHash.toBase32() + "%");

            for (GeoHash aroundGeoHash : aroundGeoHashs) {
                whereArgs.add(aroundGeoHash.toBase32() + "%");
            }

            Toast.makeText(this, R.string.seaerch_by_near_geohash_6, Toast.LENGTH_SHORT).show();

            // The analytics event is sent only when the user-improvement flag is on.
            if (ApplicationCore.enableUserImprovement) {
                MobclickAgent.onEvent(this, "bh_search_by_nearby_2km");
            }

            this.startQuery(whereClauses, whereArgs, 1);
        } else {
            this.startQuery(null, null, 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation goes to the parent activity declared for this activity.
                NavUtils.navigateUpFromSameTask(this);
                result = true;
                break;
            case R.id.menu_action_search:
                result = showSearchPopup();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    // 进行用户统计分析
    @Override
    public void onPause() {
        super.onPause();

        if (ApplicationCore.enableUserImprovement) {
            MobclickAgent.onPause(this);
        }
    }

    // 进行用户统计分析
    @Override
    public void onResume() {
        super.onResume();

        if (ApplicationCore.enableUserImprovement) {
            MobclickAgent.onResume(this);
        }
    }

    public void triggerOnClickPageNext(View view) {
        // With 35 rows, lastPage is (35 + 9) / 10 = 4, with 30 rows it is 3. Next is allowed while
        // currentPage is below it.
        int lastPage = (totalCount + 9) / 10;
        // With totalCount 0, lastPage is 0, so next always shows the last-page toast.
        if (currentPage >= lastPage) {
            Toast.makeText(this, R.string.in_last_page, Toast.LENGTH_SHORT).show();
        } else {
            pendingPage = currentPage + 1;
            new PoiSearchTask(this).execute();
        }
    }

    public void triggerOnClickPagePrev(View view) {
        // Pages are 1-based, so nothing comes before page 1.
        if (currentPage < 2) {
            Toast.makeText(this, R.string.in_first_page, Toast.LENGTH_SHORT).show();
        } else {
            pendingPage = currentPage - 1;
            new PoiSearchTask(this).execute();
        }
    }
}
