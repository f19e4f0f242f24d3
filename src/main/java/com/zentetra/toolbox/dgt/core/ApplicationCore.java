/*
 * Application subclass that, at process start, sets up the preference store, reads the
 * user-improvement flag from it, and publishes itself and its application context through static
 * getters for code that has no Context of its own.
 */
package com.zentetra.toolbox.dgt.core;

import android.app.Application;
import android.content.Context;

import com.zentetra.util.PreferenceHelper;

public class ApplicationCore extends Application {
	public static boolean						enableUserImprovement = false;
	
	private static ApplicationCore	       		instance;
	private static Context						appContext;
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static ApplicationCore getInstance() {
		return instance;
	}
	
	public static void setEnableUserImprovement(boolean bln) {
		enableUserImprovement = bln;
	}
	
	public static Context getAppContext() {
		return appContext;
	}
	
	@Override	
	public void onCreate() {
		super.onCreate();
		Context context = getApplicationContext();
		
		// load configuration and preferences
		PreferenceHelper.init(context);
		// Defaults to false when the key was never stored.
		enableUserImprovement = PreferenceHelper.getBoolean("enable_user_improvement", false);
		
		// application global objects
		instance = this;
		appContext = context;
	}
}
