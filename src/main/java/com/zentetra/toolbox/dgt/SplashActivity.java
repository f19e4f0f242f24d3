/*
 * Shows a splash layout, then after 1.5 seconds opens either the agreement screen or the main
 * screen. The agreement screen is chosen when the is_show_agreement preference is false or unset.
 * The chosen runnable also finishes the splash so Back does not return to it.
 */
package com.zentetra.toolbox.dgt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.zentetra.util.PreferenceHelper;

public class SplashActivity extends Activity {

	private final int delayMillis = 1500;

	protected void scheduleMainLaunch() {
		new Handler().postDelayed(new SplashToMainRunnable(this), delayMillis);
	}

	protected void scheduleAgreementLaunch() {
		new Handler().postDelayed(new SplashToAgreementRunnable(this),
				delayMillis);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		if (PreferenceHelper.getBoolean("is_show_agreement", false) == false) {
			scheduleAgreementLaunch();
		} else {
			scheduleMainLaunch();
		}
	}

}
