/*
 * Copies a changed preference value into the app-wide user-improvement flag at once; the cast
 * assumes a Boolean, so any other value type throws ClassCastException on change.
 */
package com.zentetra.toolbox.dgt;

import android.preference.Preference;

import com.zentetra.toolbox.dgt.core.ApplicationCore;

/**
 * Hands a new user-improvement choice to the in-memory flag. Returning true lets the preference
 * framework store it.
 */
class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		ApplicationCore.setEnableUserImprovement((Boolean) newValue);
		return true;
	}
}
