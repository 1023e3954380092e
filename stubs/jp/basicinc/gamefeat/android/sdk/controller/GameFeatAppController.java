/*
 * Stand-in for the GameFeat SDK (not served here): show puts a plain dialog naming the app that
 * asked on screen. No network is reached.
 */
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.app.AlertDialog;

public class GameFeatAppController {

	public static void show(Activity activity) {
		new AlertDialog.Builder(activity).setMessage("GameFeat offer wall for " + activity.getPackageName()).show();
	}
}
