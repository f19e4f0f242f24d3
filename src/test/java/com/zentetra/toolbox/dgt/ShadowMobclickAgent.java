/*
 * Swaps the SDK's static calls under Robolectric for lines appended to one shared list, so a test
 * can read the order of page views and events as text.
 */
package com.zentetra.toolbox.dgt;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the page views and events that the app hands the analytics SDK, in order, and sends none;
 * robolectric.properties puts it in place for every test.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {

    /**
     * Nothing here clears it, so entries from earlier steps remain; a test should clear it before
     * the step it checks.
     */
    static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void onPause(Context context) {
        calls.add("pause " + context.getClass().getSimpleName());
    }

    @Implementation
    protected static void onResume(Context context) {
        calls.add("resume " + context.getClass().getSimpleName());
    }

    @Implementation
    protected static void onEvent(Context context, String event) {
        calls.add("event " + event);
    }

    @Implementation
    protected static void onEvent(Context context, String event, Map<String, String> params) {
        // The params are written with the map's toString, e.g. {id=3}, in the map's own iteration
        // order.
        calls.add("event " + event + " " + params);
    }
}
