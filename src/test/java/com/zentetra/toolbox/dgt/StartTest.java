/*
 * Checks the start path: launch builds the manifest's launcher activity, advances the main looper
 * past the splash delay, then names the screen the splash opened and whether the splash finished.
 */
package com.zentetra.toolbox.dgt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start: the launcher activity of the manifest, started as a launcher starts it, and
 * the screen it opens after the splash delay. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the manifest's launcher activity, lets the splash delay pass and names both screens. */
    static String launch() throws ClassNotFoundException {
        // This is null when the package has no launcher activity, and the next line then throws.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zentetra.toolbox.dgt");
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup runs create through resume and visible, so the launcher activity has done its
        // start-up before the clock moves.
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // The wait must reach the splash delay; if it falls short, no activity has started, opened
        // is null and the next statement throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent opened = shadowOf(splash).getNextStartedActivity();
        // For a class in the app package, getShortClassName starts with a dot, e.g.
        // ".AgreementActivity"; the dot is dropped to match the expected string.
        String screens = splash.getClass().getSimpleName() + " -> "
                + opened.getComponent().getShortClassName().replaceFirst("^\\.", "")
                + (splash.isFinishing() ? " (splash finished)" : "");
        System.out.println(screens);
        return screens;
    }

    @Test
    public void firstRunOpensTheAgreement() throws Exception {
        assertEquals("SplashActivity -> AgreementActivity (splash finished)", launch());
    }
}
