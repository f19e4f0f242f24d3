/*
 * Exercises the business-hall list screen against its seeded database of fifteen halls, dg001 to
 * dg015. It covers the first page on open, paging in tens, refusal of a second query while one is
 * pending, search by region, keyword and nearby point, up navigation, and the helper's table,
 * index and paged query. Queries run through an AsyncTask whose background work runs inline, so
 * each step that starts one calls idle before reading results. The helpers read the current page
 * from poiResults, the page counter text and row views built by the list's adapter.
 */
package com.zentetra.toolbox.dgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentetra.toolbox.dgt.core.ApplicationCore;
import com.zentetra.toolbox.dgt.database.BusinessHallDbHelper;
import com.zentetra.toolbox.dgt.model.Poi;
import com.zentetra.util.QueryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The business-hall list: its database, paging and the three searches. */
@RunWith(RobolectricTestRunner.class)
public class BusinessHallTest extends AppTestSupport {

    /**
     * Setup starts the first query; idle runs its onPostExecute so the first page is in place when
     * this returns.
     */
    static BusinessHallActivity open(Intent intent) {
        BusinessHallActivity activity = Robolectric.buildActivity(BusinessHallActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Space-separated ids of the current page in list order, e.g. "dg011 dg012 dg013 dg014 dg015"
     * on page 2.
     */
    static String ids(BusinessHallActivity activity) {
        StringBuilder ids = new StringBuilder();
        for (Object poi : activity.poiResults) {
            ids.append(((Poi) poi).getId()).append(' ');
        }
        return ids.toString().trim();
    }

    static String resultText(BusinessHallActivity activity) {
        return ((TextView) activity.findViewById(R.id.textViewPoiResult)).getText().toString();
    }

    /**
     * Title and text of one row joined by a bar, read from a fresh view made by the adapter.
     */
    static String row(BusinessHallActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listViewPoiResult);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.ItemTitle)).getText() + "|"
                + ((TextView) row.findViewById(R.id.ItemText)).getText();
    }

    /**
     * Fifteen halls at ten per page give two pages, so the counter reads "1 / 2". Row 2 shows no
     * phone line, so a hall without a phone number drops that line rather than printing it empty.
     */
    @Test
    public void listOpensOnTheFirstPageOfAllHalls() {
        BusinessHallActivity activity = open(null);

        assertEquals("dg001 dg002 dg003 dg004 dg005 dg006 dg007 dg008 dg009 dg010", ids(activity));
        assertEquals("1 / 2", resultText(activity));
        assertEquals("1. 莞城中心营业厅|地址：莞城区市桥路 12 号\n电话：0769-22110001\n区域：莞城 - 直营网点",
                row(activity, 0));
        assertEquals("3. 东城东纵路充值点|地址：东城区东纵路 31 号\n区域：东城 - 发卡点或充值点",
                row(activity, 2));
    }

    @Test
    public void pagingStopsAtBothEndsWithItsToasts() {
        BusinessHallActivity activity = open(null);

        // On page 1, previous only toasts; the counter stays and no query starts.
        activity.triggerOnClickPagePrev(null);
        assertEquals(activity.getString(R.string.in_first_page), ShadowToast.getTextOfLatestToast());

        activity.triggerOnClickPageNext(null);
        // Next starts a query, so the counter changes only after idle.
        idle();
        assertEquals("2 / 2", resultText(activity));
        assertEquals("dg011 dg012 dg013 dg014 dg015", ids(activity));

        // Page 2 of 2 is the last page, so next toasts instead of querying.
        activity.triggerOnClickPageNext(null);
        assertEquals(activity.getString(R.string.in_last_page), ShadowToast.getTextOfLatestToast());

        activity.triggerOnClickPagePrev(null);
        idle();
        assertEquals("1 / 2", resultText(activity));

        // Reset so that the toast checked below can only come from paging after this custom query.
        ShadowToast.reset();
        // startQuery takes the conditions, their arguments and the page number. This condition
        // leaves at most ten halls, one page, so page 1 is already the last page.
        activity.startQuery(new ArrayList(Arrays.asList("poi_id <= ?")), new ArrayList(Arrays.asList("10")), 1);
        idle();
        assertEquals("1 / 1", resultText(activity));
        activity.triggerOnClickPageNext(null);
        assertEquals(activity.getString(R.string.in_last_page), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The first next leaves its result pending on the looper, so the second, issued before idle,
     * is refused with the running toast. After idle only one page move has happened, landing on "2
     * / 2".
     */
    @Test
    public void aSearchStartedWhileOneRunsIsTurnedAway() {
        BusinessHallActivity activity = open(null);

        activity.triggerOnClickPageNext(null);
        activity.triggerOnClickPageNext(null);
        idle();
        assertEquals(activity.getString(R.string.running_please_wait), ShadowToast.getTextOfLatestToast());
        assertEquals("2 / 2", resultText(activity));
    }

    @Test
    public void searchByRegionListsThatRegionOrAll() {
        // Region searches record an event only with user improvement on, so the flag is set first.
        ApplicationCore.setEnableUserImprovement(true);
        BusinessHallActivity activity = open(null);
        String[] names = activity.getResources().getStringArray(R.array.region_dg_names);

        // Position 2 is opened through the search button and position 0 through the menu key; both
        // reach the same popup, and position 0 lists every hall.
        for (int position : new int[]{2, 0}) {
            if (position == 2) {
                activity.findViewById(R.id.menu_action_search).performClick();
            } else {
                activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            }
            clickPopupItem(R.id.menu_action_bhall_popup_search_by_region);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView regions = dialog.findViewById(R.id.DlgListViewbhHallSearchByRegion);
            // The dialog lists every entry of region_dg_names, in order.
            assertEquals(names.length, regions.getAdapter().getCount());
            assertEquals(names[position], regions.getAdapter().getItem(position));

            clickRow(regions, position);
            idle();
            // Picking a region closes the dialog and records an event carrying the region's name.
            assertFalse(dialog.isShowing());
            assertTrue(ShadowMobclickAgent.calls.contains("event bh_search_by_region {region_name=" + names[position] + "}"));
            assertEquals(position == 2 ? "dg002 dg006" : "dg001 dg002 dg003 dg004 dg005 dg006 dg007 dg008 dg009 dg010",
                    ids(activity));
        }
    }

    /**
     * Each keyword goes through a fresh popup and dialog. An empty keyword closes the dialog with
     * a toast and leaves the first page unchanged; the second keyword then narrows the list to one
     * page.
     */
    @Test
    public void searchByKeywordMatchesNameOrAddress() {
        BusinessHallActivity activity = open(null);
        String all = ids(activity);

        for (String keyword : new String[]{"", "中心"}) {
            activity.findViewById(R.id.menu_action_search).performClick();
            clickPopupItem(R.id.menu_action_bhall_popup_search_by_name);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.btnPoisSearchInput)).setText(keyword);
            dialog.findViewById(R.id.btnPoisSearchConfirm).performClick();
            idle();
            assertFalse(dialog.isShowing());
            if (keyword.isEmpty()) {
                assertEquals(activity.getString(R.string.search_no_result_without_keyword),
                        ShadowToast.getTextOfLatestToast());
                assertEquals(all, ids(activity));
            }
        }
        // dg001 by its name, dg015 by its address
        assertEquals("dg001 dg015", ids(activity));
        assertEquals("1 / 1", resultText(activity));
    }

    /**
     * After the popup opens a search dialog, the activity is recreated. The restored dialog must
     * act on controller.get(), the new activity, so its result shows up there rather than on the
     * destroyed one.
     */
    @Test
    public void searchDialogsThatTheFrameworkReCreatesSearchTheirNewActivity() {
        ActivityController<BusinessHallActivity> controller =
                Robolectric.buildActivity(BusinessHallActivity.class).setup();

        for (int item : new int[]{R.id.menu_action_bhall_popup_search_by_region, R.id.menu_action_bhall_popup_search_by_name}) {
            controller.get().findViewById(R.id.menu_action_search).performClick();
            clickPopupItem(item);
            // a new activity, and the fragment manager restores the dialog through its no-argument constructor
            controller.recreate();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (item == R.id.menu_action_bhall_popup_search_by_region) {
                // Row 2 is the same region as in searchByRegionListsThatRegionOrAll, so it gives
                // dg002 and dg006.
                clickRow((ListView) dialog.findViewById(R.id.DlgListViewbhHallSearchByRegion), 2);
            } else {
                ((EditText) dialog.findViewById(R.id.btnPoisSearchInput)).setText("中心");
                dialog.findViewById(R.id.btnPoisSearchConfirm).performClick();
            }
            idle();
            assertEquals(item == R.id.menu_action_bhall_popup_search_by_region ? "dg002 dg006" : "dg001 dg015",
                    ids(controller.get()));
        }
    }

    /**
     * The search-by-point action with lat and lng extras runs the nearby search on open. Its toast
     * is seaerch_by_near_geohash_6, and four halls come back.
     */
    @Test
    public void nearbySearchListsTheHallsOfTheNineCellsAroundThePoint() {
        Intent intent = new Intent("com.zentetra.toolbox.dgt.START_BUSINESS_HALL_SEARCH_BY_POI")
                .putExtra("lat", 23.0222).putExtra("lng", 113.7525);
        BusinessHallActivity activity = open(intent);

        assertEquals(activity.getString(R.string.seaerch_by_near_geohash_6), ShadowToast.getTextOfLatestToast());
        assertEquals("dg001 dg002 dg003 dg004", ids(activity));
    }

    @Test
    public void upGoesBackToTheMainScreen() {
        BusinessHallActivity activity = open(null);

        // Up returns true and records the navigation intent that assertWentUpTo checks.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertWentUpTo(MainActivity.class);
    }

    /**
     * Opening the helper's database on first use creates pre_poi, an index on geohash and the
     * seeded rows.
     */
    @Test
    public void firstUseCreatesTheTableAndItsIndexAndSeedsTheHalls() {
        SQLiteDatabase db = new BusinessHallDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // The LIKE pattern matches any index whose SQL ends in "(geohash)", so the index's name
        // does not matter.
        Cursor index = db.rawQuery("SELECT tbl_name FROM sqlite_master WHERE type = ? AND sql LIKE ?",
                new String[]{"index", "%(geohash)"});
        assertTrue(index.moveToFirst());
        assertEquals("pre_poi", index.getString(0));
        index.close();

        Cursor hall = db.rawQuery("SELECT id, tel, lat, lng, type, region_id FROM pre_poi WHERE id = ?",
                new String[]{"dg015"});
        assertTrue(hall.moveToFirst());
        // dg015 is stored with 0.0 for both coordinates; MapTest relies on it as the hall without
        // a position.
        assertEquals("dg015 0769-22110015 0.0 0.0 1 3", hall.getString(0) + " " + hall.getString(1) + " "
                + hall.getFloat(2) + " " + hall.getFloat(3) + " " + hall.getInt(4) + " " + hall.getInt(5));
        hall.close();
        db.close();
    }

    @Test
    public void queryPageJoinsItsConditionsWithAndAndCountsThemAll() {
        SQLiteDatabase db = new BusinessHallDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();

        // queryPage returns {total row count, cursor over the page}. The two conditions are ANDed,
        // so only dg004 has region 1 and type 1, and the count of 1 is over all matches, not just
        // the page.
        Object[] page = QueryHelper.queryPage(db, "pre_poi", new String[]{"id"},
                new ArrayList(Arrays.asList("region_id = ?", "type = ?")),
                new ArrayList(Arrays.asList("1", "1")), 0, 10);
        assertEquals(1, page[0]);
        Cursor cursor = (Cursor) page[1];
        assertTrue(cursor.moveToFirst());
        assertEquals("dg004", cursor.getString(0));
        cursor.close();

        // Null conditions select every row. Offset 10 and limit 10 on fifteen rows give a total of
        // 15 with five rows in the cursor, which the caller must close.
        page = QueryHelper.queryPage(db, "pre_poi", null, null, null, 10, 10);
        assertEquals(15, page[0]);
        assertEquals(5, ((Cursor) page[1]).getCount());
        ((Cursor) page[1]).close();
        db.close();
    }
}
