/*
 * Shows the general preference screen in a single pane and attaches one shared
 * SettingsPreferenceChangeListener to the user-improvement preference. Preferences are added in
 * onPostCreate, after the base class has finished creating the activity. The action-bar Up button
 * is enabled on API 11 and later and navigates to the parent activity. Analytics pause and resume
 * are reported only while user improvement is enabled.
 */
package com.zentetra.toolbox.dgt;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;
import com.zentetra.toolbox.dgt.core.ApplicationCore;

@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity {

	/**
	 * Static, so one listener instance serves every SettingsActivity.
	 */
	private static Preference.OnPreferenceChangeListener preferenceChangeListener = new SettingsPreferenceChangeListener();

	@Override
	public boolean onIsMultiPane() {
		// Always false, so large screens also get one pane with no headers list.
		return false;
	}

	private void addGeneralPreferences() {
		addPreferencesFromResource(R.xml.pref_general);
		// Only this key gets the change listener. Other preferences on the screen are saved
		// without a callback here.
		findPreference("enable_user_improvement").setOnPreferenceChangeListener(preferenceChangeListener);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActionBar exists from API 11, hence the check and the NewApi suppression.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if(ApplicationCore.enableUserImprovement){
			MobclickAgent.onPause(this);
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		addGeneralPreferences();
	}

	@Override
	public void onResume()
	{
		 super.onResume();
		 if(ApplicationCore.enableUserImprovement){
				MobclickAgent.onResume(this);
		 }
	}
}
