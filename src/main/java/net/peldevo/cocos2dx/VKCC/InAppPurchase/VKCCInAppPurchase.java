/*
 * Keeps the billing helper in a static field, so the static onActivityResult can reach it without
 * an instance. The constructor creates it and starts setup, which only logs the outcome. onDestory
 * disposes it and sets it to null, after which onActivityResult returns false for every code and
 * callers move on to another kit.
 */
package net.peldevo.cocos2dx.VKCC.InAppPurchase;

import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VKCCInAppPurchase {
	public static final int RC_REQUEST = 10001;
	private static Cocos2dxActivity activity;
	private static IabHelper mHelper;

	public VKCCInAppPurchase(Cocos2dxActivity ac) {
		this.activity = ac;
		mHelper = new IabHelper(ac);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(boolean success) {
				Log.d("VKCCInAppPurchase", "billing set up: " + success);
			}
		});
	}

	public void onDestory() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	/**
	 * Hands a purchase result to billing; any other request code belongs to another kit.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper == null || requestCode != RC_REQUEST) {
			return false;
		}
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}
}
