/*
 * Checks Play services availability on the stored activity, so the constructor must run first.
 * checkPlayServices returns true only for SUCCESS; any other code returns false, after either
 * Google's resolution dialog for a recoverable error or a log line saying the device is
 * unsupported.
 */
package net.peldevo.cocos2dx.VKCC.PushKit;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VKCCPushKit {
	/**
	 * Request code given to the error dialog, so its result returns to the activity's
	 * onActivityResult as 9000.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private static Cocos2dxActivity activity;

	public VKCCPushKit(Cocos2dxActivity ac) {
		this.activity = ac;
	}

	/**
	 * Shows Google's error dialog when Play services are missing and the user can fix it.
	 */
	public boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("VKCCPushKit", "This device is not supported.");
			}
			return false;
		}
		return true;
	}
}
