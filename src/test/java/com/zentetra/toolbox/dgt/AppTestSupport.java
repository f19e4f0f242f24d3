/*
 * Base for the Robolectric tests: before each test it clears the static preferences, re-runs
 * application startup, empties the recording shadows and makes AsyncTask background work run
 * inline. It also offers helpers that drain the main looper, click list rows and popup items, and
 * check which activity was started or navigated up to. The clicking helpers call idle so that
 * posted work has run before any assertion.
 */
package com.zentetra.toolbox.dgt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.zentetra.util.PreferenceHelper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.List;

/**
 * What the tests share. Robolectric keeps the app's static fields from test to test while it
 * gives each test a new application and new preferences, so each test starts the app afresh.
 */
public abstract class AppTestSupport {

    @Before
    public void startTheAppAfresh() throws Exception {
        // Clears PreferenceHelper's static preferences field, which would otherwise still hold the
        // previous test's instance.
        Field preferences = PreferenceHelper.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        // Re-runs startup so static state such as the user-improvement flag is read again from the
        // now empty preferences.
        RuntimeEnvironment.getApplication().onCreate();
        ShadowMobclickAgent.calls.clear();
        ShadowUpNavigatingActivity.upIntent = null;
        // doInBackground runs at execute(); onPostExecute waits for the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a row of the list, with the view that its adapter makes for that row. */
    static void clickRow(ListView list, int position) {
        // The adapter builds the row view itself, so the click does not depend on the list having
        // laid out its children; the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Clicks an item of the popup menu shown last, as a tap on its row of the popup window. */
    static void clickPopupItem(int itemId) {
        idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The last window view is the one added most recently, which is taken to be the popup just
        // shown.
        ListView list = listIn(windows.get(windows.size() - 1));
        for (int position = 0; position < list.getCount(); position++) {
            // Every row whose menu item has the id is clicked, not only the first.
            if (((MenuItem) list.getItemAtPosition(position)).getItemId() == itemId) {
                clickRow(list, position);
            }
        }
        idle();
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree holds none.
     */
    static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int index = 0; view instanceof ViewGroup && index < ((ViewGroup) view).getChildCount(); index++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(index));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    static Intent assertStarted(Activity activity, Class<? extends Activity> expected) {
        // getNextStartedActivity consumes the recorded intent, so successive calls walk through
        // the started activities in order; with none left it returns null and this line throws.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Up went to the expected parent, through the intent that the activity navigated up to. */
    static void assertWentUpTo(Class<? extends Activity> parent) {
        // upIntent is reset to null before every test, so an intent left by an earlier test cannot
        // satisfy this check.
        assertEquals(parent.getName(), ShadowUpNavigatingActivity.upIntent.getComponent().getClassName());
    }
}
