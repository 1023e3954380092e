/*
 * Stand-in for the Play billing helper: billing can't be had here. Set-up succeeds at once, and
 * every purchase result it is handed is answered unpaid.
 */
package com.android.vending.billing.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(boolean success);
	}

	private boolean setUp;

	public IabHelper(Context context) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		setUp = true;
		listener.onIabSetupFinished(true);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (!setUp) {
			return false;
		}
		Log.d("IabHelper", "purchase result " + resultCode + ": unpaid");
		return true;
	}

	public void dispose() {
		setUp = false;
	}
}
