/*
 * Stand-in for the Play Games sign-in helper: play-services-games is not served and no sign-in
 * service can be had here, so every sign-in it begins is answered as not signed in.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GameHelper {
	public interface GameHelperListener {
		void onSignInFailed();
	}

	private GameHelperListener listener;

	public GameHelper(Activity activity) {
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public void onStart(Activity activity) {
		Log.d("GameHelper", "sign-in begins for " + activity.getPackageName());
		listener.onSignInFailed();
	}

	public void onStop() {
		Log.d("GameHelper", "sign-in ends");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		listener.onSignInFailed();
	}
}
