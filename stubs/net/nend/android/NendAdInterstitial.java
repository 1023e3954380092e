/*
 * Stand-in for the nend interstitial SDK (not served here): loadAd keeps the key and spot, and
 * showAd puts a plain dialog naming that spot on screen. No network is reached.
 */
package net.nend.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class NendAdInterstitial {
	private static String apiKey;
	private static int spotId;

	public static void loadAd(Context context, String apiKey, int spotId) {
		NendAdInterstitial.apiKey = apiKey;
		NendAdInterstitial.spotId = spotId;
	}

	public static void showAd(Activity activity) {
		if (apiKey == null) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage("nend interstitial, spot " + spotId).show();
	}
}
