/*
 * Covers the app's other screens: stored consent leading from splash to main, and the agreement
 * screen in its agree, disagree and read-only modes. It also covers the main tiles, popups and
 * double-press back exit, settings, the version screen with its links, and when page views and
 * events are recorded. Exits are trapped by assertExits, which swaps in a security manager that
 * turns System.exit into an exception and then checks that the process was also killed. Recording
 * is read from ShadowMobclickAgent.calls, which AppTestSupport clears, so each list holds only
 * this test's calls.
 */
package com.zentetra.toolbox.dgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zentetra.toolbox.dgt.core.ApplicationCore;
import com.zentetra.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

/** The agreement, main, settings and version screens and the user-improvement flag. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

    /**
     * Marks the exit that the installed security manager stopped, so it can be told apart from
     * other runtime exceptions.
     */
    static class ExitTrapped extends SecurityException {
    }

    /** Runs the action, which must kill the process and call System.exit, trapping the exit. */
    static void assertExits(Runnable action) {
        // checkExit throws so that System.exit never ends the JVM. checkPermission is left empty
        // so every other check passes, including removing this manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitTrapped();
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        boolean exited = false;
        try {
            action.run();
        } catch (RuntimeException e) {
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                exited |= cause instanceof ExitTrapped;
            }
        } finally {
            // Removed even when the action throws, so later tests run without it.
            System.setSecurityManager(null);
        }
        assertTrue(exited);
        // Both are required: the exit call and the process kill.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void storedAgreementLeadsTheSplashToTheMainScreen() throws Exception {
        // Writes the stored consent and choice, then re-runs startup so the flag is read from
        // them.
        PreferenceHelper.putBoolean("is_show_agreement", true);
        PreferenceHelper.putBoolean("enable_user_improvement", true);
        RuntimeEnvironment.getApplication().onCreate();

        assertTrue(ApplicationCore.enableUserImprovement);
        assertEquals("SplashActivity -> MainActivity (splash finished)", StartTest.launch());
    }

    @Test
    public void agreementTextFitsAndScrolls() {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        TextView text = (TextView) activity.findViewById(R.id.textview_agreement_text);

        assertTrue(text.getHeight() > 0);
        // maxLines is the whole number of lines that fit the measured height, e.g. 300 pixels at
        // 40 per line gives 7.
        assertEquals(text.getHeight() / text.getLineHeight(), text.getMaxLines());
        assertTrue(text.getMovementMethod() instanceof ScrollingMovementMethod);
    }

    @Test
    public void agreeStoresBothChoicesAndOpensTheMainScreen() {
        for (boolean improve : new boolean[]{true, false}) {
            // The flag starts opposite to the box, so the assertions show that agreeing writes the
            // checked state both to preferences and to the flag.
            ApplicationCore.setEnableUserImprovement(!improve);
            AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
            ((CheckBox) activity.findViewById(R.id.checkbox_agree_user_improvement)).setChecked(improve);
            ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.displayAgreementButton);
            // Child 0 of the button bar is agree.
            buttons.getChildAt(0).performClick();

            assertTrue(PreferenceHelper.getBoolean("is_show_agreement", false));
            // The default passed is the wrong answer, so a missing key fails the check.
            assertEquals(improve, PreferenceHelper.getBoolean("enable_user_improvement", !improve));
            assertEquals(improve, ApplicationCore.enableUserImprovement);
            assertStarted(activity, MainActivity.class);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void disagreeEndsTheProcess() {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.displayAgreementButton);

        // Child 1 of the button bar is disagree.
        assertExits(() -> buttons.getChildAt(1).performClick());
    }

    @Test
    public void agreementFromTheVersionScreenIsReadOnly() {
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        ViewGroup links = (ViewGroup) version.findViewById(R.id.TextviewVersion).getParent();
        // Child 1 beside the version text opens the agreement, and the intent it starts puts that
        // screen in read-only mode.
        links.getChildAt(1).performClick();
        Intent intent = assertStarted(version, AgreementActivity.class);

        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        // In read-only mode both the consent box and the button bar are GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.checkbox_agree_user_improvement).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.displayAgreementButton).getVisibility());
    }

    @Test
    public void mainTilesAndPopupOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first two tiles open the hall list and the NFC reader.
        ViewGroup tiles = (ViewGroup) activity.findViewById(R.id.buttonBusSearch).getParent();

        tiles.getChildAt(0).performClick();
        assertStarted(activity, BusinessHallActivity.class);
        tiles.getChildAt(1).performClick();
        assertStarted(activity, NfcReaderActivity.class);

        // The popup is reached through its button here and through the menu key below.
        activity.findViewById(R.id.menu_action_main_pop_up).performClick();
        clickPopupItem(R.id.menu_settings);
        assertStarted(activity, SettingsActivity.class);

        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        clickPopupItem(R.id.menu_version);
        assertStarted(activity, VersionActivity.class);
    }

    @Test
    public void backExitsOnlyOnASecondPressWithinTwoSeconds() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

        // The first back is consumed and only toasts.
        assertTrue(activity.dispatchKeyEvent(back));
        assertEquals(activity.getString(R.string.toast_exit_confirm), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2001); // MainActivity reads the wall clock
        ShadowToast.reset();
        // More than two seconds later the press counts as a first one again: another toast and no
        // kill.
        activity.dispatchKeyEvent(back);
        assertEquals(activity.getString(R.string.toast_exit_confirm), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A third press within two seconds of the second one exits.
        assertExits(() -> activity.dispatchKeyEvent(back));
    }

    @Test
    public void busPopupOpensEachPageAndRecordsItOnlyWithUserImprovement() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> pages = Arrays.asList(
                "http://211.139.194.252:9001/dg_lxwap/ct/utf8cv.nx?itemId=1&cvId=19142",
                "http://zuoche.com/touch/searincity.jspx?cityname=%E4%B8%9C%E8%8E%9E&s=&d=",
                "http://m.8684.cn/dongguan_bus");
        // Item order matches the order of the expected pages.
        int[] items = {R.id.menu_bus_cmcc, R.id.menu_bus_zuoche, R.id.menu_bus_8684};

        for (int index = 0; index < items.length; index++) {
            activity.findViewById(R.id.buttonBusSearch).performClick();
            clickPopupItem(items[index]);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages.get(index), page.getDataString());
        }
        // With the flag off, none of the three clicks recorded anything.
        assertTrue(ShadowMobclickAgent.calls.isEmpty());

        ApplicationCore.setEnableUserImprovement(true);
        activity.findViewById(R.id.buttonBusSearch).performClick();
        clickPopupItem(R.id.menu_bus_8684);
        // With the flag on, the click records one event naming the item's resource entry.
        assertEquals("[event bus_search_click {url_name=menu_bus_8684}]", ShadowMobclickAgent.calls.toString());
    }

    @Test
    public void settingsSwitchUserImprovementAtOnceAndGoUp() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBoxPreference preference = (CheckBoxPreference) activity.findPreference("enable_user_improvement");

        // Fresh preferences leave the box unchecked; one click sets the flag and the stored value
        // together through the change listener.
        assertFalse(preference.isChecked());
        preference.performClick(activity.getPreferenceScreen());
        assertTrue(ApplicationCore.enableUserImprovement);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("enable_user_improvement", false));

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertWentUpTo(MainActivity.class);
    }

    @Test
    public void versionShowsTheVersionNameAndOpensItsLinks() {
        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
        TextView version = (TextView) activity.findViewById(R.id.TextviewVersion);
        // The version text is the package's version name.
        assertEquals("1.0", version.getText().toString());

        ViewGroup links = (ViewGroup) version.getParent();
        String[] pages = {"http://app-site.example/app/donate.html",
                "http://app-site.example/app/recommend.html", "http://app-site.example/"};
        for (int index = 0; index < pages.length; index++) {
            // Children 2 to 4 of that parent open the three pages in order.
            links.getChildAt(index + 2).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[index], page.getDataString());
        }
    }

    @Test
    public void pageViewsAndEventsAreRecordedOnlyWhileTheFlagIsOn() {
        // With the flag off, resume and pause record nothing.
        Robolectric.buildActivity(VersionActivity.class).setup().pause();
        assertTrue(ShadowMobclickAgent.calls.isEmpty());

        ApplicationCore.setEnableUserImprovement(true);
        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.TextviewVersion).getParent()).getChildAt(4).performClick();
        // With the flag on, the resume is recorded with the activity's name, then the click on
        // child 4, the third link, records its event.
        assertEquals("[resume VersionActivity, event to_public_site]", ShadowMobclickAgent.calls.toString());
    }
}
