package com.zentetra.toolbox.dgt;

import android.content.Intent;

/**
 * Posted by SplashActivity. When run, it opens the main screen without a transition animation and
 * finishes the splash so it leaves the back stack.
 */
class SplashToMainRunnable implements Runnable {
	final SplashActivity splashActivity;

	SplashToMainRunnable(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(splashActivity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		splashActivity.startActivity(intent);
		splashActivity.finish();
	}

}
