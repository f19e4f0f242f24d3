/*
 * Checks that the device can use NFC, then turns foreground dispatch on and off for an activity.
 * initAdapter must succeed first: it stores the adapter, builds a PendingIntent that reopens the
 * same activity as single-top, and sets dispatchEnabled. Until then the enable and disable methods
 * do nothing. status holds a code naming why initAdapter failed.
 */
package com.zentetra.toolbox.dgt.nfc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;

public class NfcHelper {
	protected boolean		dispatchEnabled = false;
	protected String		status = "";
	
	protected NfcAdapter	adapter;
	protected PendingIntent pendingIntent;
	
	public String getStatus() {
		return status;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public boolean initAdapter(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
			status = "ANDROID_VERSION_MIN_REQUIRE_10";	/* system API level 10 */
			return false;
		}
		try {
			adapter = NfcAdapter.getDefaultAdapter(activity);
			if (adapter == null) {
				status = "PHONE_DOES_NOT_SUPPORT_NFC";
				return false;
			}
			if (!adapter.isEnabled()) {
				status = "PHONE_DISABLE_NFC";
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = "EXCEPTION_OCCUR_REGISTER_FAILURE";
			return false;
		}
		dispatchEnabled = true;
		
		final Intent intent = new Intent(activity, activity.getClass());
		// With single-top, a tag seen while the activity is in front goes to the running instance
		// instead of starting a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
		
		return true;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public void disableForeground(Activity activity) {
		if (dispatchEnabled)
			adapter.disableForegroundDispatch(activity);
	}
	
	/**
	 * must be called in onResume()
	 * 
	 * @param activity
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public void enableForeground(Activity activity) {
		// Null filters and tech lists send every discovered tag to this activity.
		if (dispatchEnabled)
			adapter.enableForegroundDispatch(activity, pendingIntent, null, null);
	}
	
}
