/*
 * Stand-in for the analytics SDK (obfuscated name com.a.a.f), an outside service that is not rebuilt
 * here. It sends nothing: it keeps each page view and event that it is handed, in order, in calls.
 */
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class f {

    public static final List<String> calls = new ArrayList<>();

    /** A page is left (onPause). */
    public static void a(Context context) {
        calls.add("pause " + context.getClass().getSimpleName());
    }

    /** A page is shown (onResume). */
    public static void b(Context context) {
        calls.add("resume " + context.getClass().getSimpleName());
    }

    public static void a(Context context, String event) {
        calls.add("event " + event);
    }

    public static void a(Context context, String event, HashMap params) {
        calls.add("event " + event + " " + params);
    }
}
