/*
 * Swaps navigateUpTo for a record of its intent and a true result, so a test can check where
 * up-navigation goes.
 */
package com.zentetra.toolbox.dgt;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Keeps the intent that an activity navigates up to, which has no system here to go to;
 * robolectric.properties puts it in place for every test.
 */
@Implements(Activity.class)
public class ShadowUpNavigatingActivity extends ShadowActivity {

    /**
     * Static, so every activity writes here: the last call wins, and nothing here resets it.
     */
    static Intent upIntent;

    @Implementation
    protected boolean navigateUpTo(Intent intent) {
        upIntent = intent;
        return true;
    }
}
