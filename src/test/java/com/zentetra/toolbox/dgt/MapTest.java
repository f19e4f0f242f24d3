/*
 * Checks the map screen opened from a tapped list row. The map shows one marker per hall of the
 * page, titled with number and name and with a snippet of address, phone and region, and the
 * camera sits at zoom 17 on the chosen hall. It also covers the fallback default point, marker
 * clicks, the long-press nearby search, the menu hint and the lifecycle. The map comes from the
 * MapView with id mapView, and camera checks allow 1e-4 degrees.
 */
package com.zentetra.toolbox.dgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.zentetra.toolbox.dgt.model.Poi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The map of a result page, reached from the business-hall list. */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends AppTestSupport {

    /** Taps a row of the list's current page; returns the intent that it started, if any. */
    static Intent tapRow(BusinessHallActivity list, int position) {
        clickRow((ListView) list.findViewById(R.id.listViewPoiResult), position);
        // Null when the tap started nothing, as for a hall without coordinates.
        return shadowOf(list).getNextStartedActivity();
    }

    static AMap map(MapActivity activity) {
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    static void assertCamera(double lat, double lng, AMap map) {
        assertEquals(lat, map.getCameraTarget().latitude, 1e-4);
        assertEquals(lng, map.getCameraTarget().longitude, 1e-4);
        // Zoom must equal 17 exactly; only the position has a tolerance.
        assertEquals(17f, map.getCameraZoom(), 0f);
    }

    @Test
    public void aTappedRowShowsTheWholePageCentredOnThatHall() {
        BusinessHallActivity list = BusinessHallTest.open(null);
        // Row 2 is the third hall, dg003; the intent it starts carries the whole page.
        Intent intent = tapRow(list, 2);
        AMap map = map(Robolectric.buildActivity(MapActivity.class, intent).setup().get());

        // All ten halls of page 1 get markers in list order, so index 2 is the tapped hall.
        assertEquals(10, map.getMapScreenMarkers().size());
        Marker third = map.getMapScreenMarkers().get(2);
        assertEquals("1.莞城中心营业厅", map.getMapScreenMarkers().get(0).getTitle());
        assertEquals("3.东城东纵路充值点", third.getTitle());
        // There is no phone line here, matching the list row for the same hall.
        assertEquals("地址：东城区东纵路 31 号\n区域：东城 - 发卡点或充值点", third.getSnippet());
        assertEquals("地址：万江区金鳌路 7 号\n电话：0769-22110005\n区域：万江 - 直营网点",
                map.getMapScreenMarkers().get(4).getSnippet());
        // The camera centres on the tapped hall.
        assertCamera(23.0268, 113.7601, map);

        // With toId set to an id that no hall has, the camera goes to a different point than the
        // tapped hall's.
        intent.putExtra("toId", "none");
        assertCamera(23.0231, 113.7519, map(Robolectric.buildActivity(MapActivity.class, intent).setup().get()));
    }

    @Test
    public void aHallWithoutCoordinatesOpensNoMap() {
        BusinessHallActivity list = BusinessHallTest.open(null);
        // Page 2 row 4 is dg015, which is stored with zero coordinates, so the tap toasts and
        // starts no map.
        list.triggerOnClickPageNext(null);
        idle();

        assertNull(tapRow(list, 4));
        assertEquals(list.getString(R.string.poi_no_lat_lng), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAListTheMapShowsTheDefaultPoint() {
        // No action, an unknown action, and the list action with an empty list all lack a page of
        // halls, so each falls back to the default point with its toast.
        Intent[] intents = {new Intent(), new Intent("unknown"),
                new Intent("com.zentetra.toolbox.dgt.SHOW_MAP_POI_LIST").putExtra("list", new ArrayList<Poi>())};
        for (Intent intent : intents) {
            // Reset so that each intent must raise its own toast.
            ShadowToast.reset();
            MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();

            assertEquals(activity.getString(R.string.use_default_poi), ShadowToast.getTextOfLatestToast());
            assertCamera(23.022186279296875, 113.75249481201172, map(activity));
        }
    }

    @Test
    public void aMarkerClickShowsItsInfoWindow() {
        AMap map = map(Robolectric.buildActivity(MapActivity.class, tapRow(BusinessHallTest.open(null), 0)).setup().get());
        Marker marker = map.getMapScreenMarkers().get(1);

        assertFalse(marker.isInfoWindowShown());
        // The listener returns true, consuming the click, and shows that marker's info window.
        assertTrue(map.getOnMarkerClickListener().onMarkerClick(marker));
        assertTrue(marker.isInfoWindowShown());
    }

    @Test
    public void aLongPressSearchesTheHallsNearThatPoint() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();

        // A long press on the map view starts the nearby search at the current camera target,
        // passing exactly its latitude and longitude.
        assertTrue(activity.findViewById(R.id.mapView).performLongClick());
        Intent search = assertStarted(activity, BusinessHallActivity.class);
        assertEquals("com.zentetra.toolbox.dgt.START_BUSINESS_HALL_SEARCH_BY_POI", search.getAction());
        LatLng target = map(activity).getCameraTarget();
        assertEquals(target.latitude, search.getDoubleExtra("lat", 0), 0);
        assertEquals(target.longitude, search.getDoubleExtra("lng", 0), 0);
    }

    @Test
    public void theSearchItemShowsTheHintAndUpGoesBack() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();

        // The search item only explains the long press by toast; up returns to the list screen.
        shadowOf(activity).clickMenuItem(R.id.menu_action_map_search);
        assertEquals(activity.getString(R.string.long_press_map_search), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertWentUpTo(BusinessHallActivity.class);
    }

    @Test
    public void theMapViewFollowsTheActivityLifecycle() {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        // Runs the rest of the lifecycle after setup, including saving state; reaching destroyed
        // without an exception is the check.
        controller.pause().saveInstanceState(new Bundle()).stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }
}
