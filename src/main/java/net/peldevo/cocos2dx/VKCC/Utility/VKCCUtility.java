/*
 * Reads the app's version name through the activity the constructor stores statically, so an
 * instance has to be created before getAppVersion is called.
 */
package net.peldevo.cocos2dx.VKCC.Utility;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VKCCUtility {
	private static Cocos2dxActivity activity;

	public VKCCUtility(Cocos2dxActivity ac) {
		this.activity = ac;
	}
	public static String getAppVersion(){
		String version = "";
		PackageManager pm = activity.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(activity.getPackageName(),PackageManager.GET_ACTIVITIES);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.d(""+version,""+version);
		return version;
	}
}
