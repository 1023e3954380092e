/*
 * Stand-in for the appC SDK's preferences (the SDK is not served here): the gid is made once and
 * kept in the app's preferences.
 */
package jp.co.galvetia.appc.sdk.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppPreference {

	public static String getGid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("appc", Context.MODE_PRIVATE);
		String gid = preferences.getString("gid", null);
		if (gid == null) {
			gid = UUID.randomUUID().toString();
			preferences.edit().putString("gid", gid).commit();
		}
		return gid;
	}
}
