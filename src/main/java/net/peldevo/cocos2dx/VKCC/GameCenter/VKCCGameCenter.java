/*
 * Links the activity to GameHelper sign-in. The constructor builds the helper and registers this
 * object as its listener before anything else, since onStart and onActivityResult call that
 * listener back. onStart and onStop pass the lifecycle on, and a failed sign-in is only logged.
 */
package net.peldevo.cocos2dx.VKCC.GameCenter;

import android.content.Intent;
import android.util.Log;

import com.google.example.games.basegameutils.GameHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VKCCGameCenter implements GameHelper.GameHelperListener {
	public static final int RC_SIGN_IN = 9001;
	/**
	 * Static, so every instance shares one activity and the latest constructor call sets the one
	 * onStart hands to GameHelper.
	 */
	private static Cocos2dxActivity activity;
	private static GameHelper gameHelper;

	public VKCCGameCenter(Cocos2dxActivity ac) {
		this.activity = ac;
		gameHelper = new GameHelper(ac);
		gameHelper.setup(this);
	}

	public void onStart() {
		gameHelper.onStart(activity);
	}

	public void onStop() {
		gameHelper.onStop();
	}

	/**
	 * Takes only the sign-in result; any other request code belongs to another kit.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_SIGN_IN) {
			return false;
		}
		gameHelper.onActivityResult(requestCode, resultCode, data);
		return true;
	}

	@Override
	public void onSignInFailed() {
		Log.d("VKCCGameCenter", "sign-in failed");
	}
}
