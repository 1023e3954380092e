/*
 * Stand-in for the i-mobile SDK (not served here): registerSpot keeps each spot's publisher and
 * media, start marks it ready, and showAd puts a plain dialog naming a started spot on screen.
 * No network is reached.
 */
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.HashMap;
import java.util.HashSet;

public class ImobileSdkAd {
	private static final HashMap<String, String> spots = new HashMap<String, String>();
	private static final HashSet<String> started = new HashSet<String>();

	public static void registerSpot(Activity activity, String publisherId, String mediaId, String spotId) {
		spots.put(spotId, "publisher " + publisherId + ", media " + mediaId);
	}

	public static void start(String spotId) {
		if (spots.containsKey(spotId)) {
			started.add(spotId);
		}
	}

	public static void showAd(Activity activity, String spotId) {
		if (started.contains(spotId)) {
			new AlertDialog.Builder(activity).setMessage("i-mobile spot " + spotId + " (" + spots.get(spotId) + ")").show();
		}
	}
}
