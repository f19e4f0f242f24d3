/*
 * Shows points of interest as AMap markers, or a fixed default location when there is nothing to
 * show. An intent with SHOW_MAP_POI_LIST carries a serialized Poi list and an optional toId. Each
 * POI becomes a numbered marker whose snippet comes from describePoi, and the camera zooms to the
 * matching POI or else to the first one. A long press sends its coordinates to
 * BusinessHallActivity for a nearby search, and lifecycle calls are forwarded to the MapView.
 */
package com.zentetra.toolbox.dgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;
import com.zentetra.toolbox.dgt.core.ApplicationCore;
import com.zentetra.toolbox.dgt.core.PointTypes;
import com.zentetra.toolbox.dgt.model.Poi;
import com.zentetra.util.RegionMaps;

import java.util.ArrayList;
import java.util.HashMap;

public class MapActivity extends AppCompatActivity implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapLongClickListener {

    private MapView mapView;
    private AMap aMap;
    /**
     * Map from region id to name, built on first use in describePoi and then reused.
     */
    private HashMap regionNames;

    /**
     * Builds the marker snippet: the address, the phone number only when it is not empty, then the
     * region name and the type label. Example: for a region named X and type 2, the last line is
     * "区域：X - " followed by POINT_TYPES[2].
     */
    protected String describePoi(Poi poi) {
        StringBuilder description = new StringBuilder();

        int type = poi.getType();

        description.append("地址：").append(poi.getAddress()).append("\n");

        String tel = poi.getTel();
        if (!tel.equals("")) {
            description.append("电话：").append(tel).append("\n");
        }

        if (regionNames == null) {
            regionNames = RegionMaps.buildRegionMap(R.array.region_dg_ids, R.array.region_dg_names);
        }

        description.append("区域：")
                .append((String) regionNames.get(poi.getRegionId()))
                .append(" - ");

        // Only types 0 to 3 index POINT_TYPES; any other type shows the undefined label.
        if ((type < 0) || (type > 3)) {
            description.append("未定义");
        } else {
            description.append(PointTypes.POINT_TYPES[type]);
        }

        return description.toString();
    }

    /**
     * Returning null from this method and from getInfoWindow makes the map draw its default info
     * window from the title and snippet.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }


    protected void moveToDefaultLocation() {
        Toast.makeText(this, R.string.use_default_poi, Toast.LENGTH_SHORT).show();

        // Zoom 17 is also used below for POI focus, so every camera move here uses the same scale.
        LatLng position = new LatLng(23.022186279296875, 113.75249481201172);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 17.0f));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView must get onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);

        // aMap starts out null on each new instance, so the listeners and UI settings are set once
        // per activity.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMapLongClickListener(this);

            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setScaleControlsEnabled(true);
            uiSettings.setCompassEnabled(true);
        }

        onNewIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        Intent intent = new Intent(this, BusinessHallActivity.class);

        double lat = latLng.latitude;
        double lng = latLng.longitude;

        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        // Uses the same action and extras that BusinessHallActivity reads for its geohash search.
        intent.setAction("com.zentetra.toolbox.dgt.START_BUSINESS_HALL_SEARCH_BY_POI");

        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the click as handled, so the map skips its default marker behaviour
        // and the info window is opened here instead.
        marker.showInfoWindow();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.setIntent(intent);
        String action = intent.getAction();

        if (action == null) {
            moveToDefaultLocation();
        } else if (action.equals("com.zentetra.toolbox.dgt.SHOW_MAP_POI_LIST")) {
            ArrayList results = (ArrayList) intent.getSerializableExtra("list");

            // A missing or empty list falls back to the default location and leaves any existing
            // markers in place.
            if ((results == null) || (results.size() == 0)) {
                moveToDefaultLocation();
                return;
            }

            // Clears the markers from any earlier list before adding the new ones.
            aMap.clear();
            String toId = intent.getStringExtra("toId");
            boolean moved = false;
            int idx = 0;

            for (Object obj : results) {
                Poi poi = (Poi) obj;

                // idx counts from 1, so the titles read "1.Name", "2.Name" and so on.
                idx = idx + 1;

                LatLng position = new LatLng(poi.getLat(), poi.getLng());

                MarkerOptions options = new MarkerOptions();
                // An anchor of (1, 1) puts the icon's bottom-right corner on the point.
                options.anchor(1.0f, 1.0f);
                options.position(position);
                options.title(String.format("%d.%s", idx, poi.getName()));
                options.snippet(describePoi(poi));
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_business_hall));
                options.perspective(true);
                options.draggable(false);

                aMap.addMarker(options);

                // If several POIs share toId, the camera ends on the last of them.
                if (poi.getId().equals(toId)) {
                    moved = true;
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 17.0f));
                }
            }

            // When nothing matches, including when toId is null, the camera falls back to the
            // first POI.
            if (!moved) {
                Poi poi = (Poi) results.get(0);
                LatLng position = new LatLng(poi.getLat(), poi.getLng());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 17.0f));
            }
        } else {
            moveToDefaultLocation();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_map_search:
                // Map search is started by a long press, so this item only shows a hint; the event
                // still goes to super.
                Toast.makeText(this, R.string.long_press_map_search, Toast.LENGTH_LONG).show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // 进行用户统计分析
    @Override
    protected void onPause() {
        super.onPause();

        if (ApplicationCore.enableUserImprovement) {
            MobclickAgent.onPause(this);
        }

        // The MapView follows the activity's pause and resume.
        mapView.onPause();
    }

    // 用户统计分析用代码
    @Override
    protected void onResume() {
        super.onResume();

        if (ApplicationCore.enableUserImprovement) {
            MobclickAgent.onResume(this);
        }

        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map state goes into the same bundle that is later passed back to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
