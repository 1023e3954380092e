/*
 * Reports Google Analytics hits for a Cocos2d-x activity: the constructor stores the activity
 * statically, onStart builds the shared tracker from a string resource and sends a start screen
 * view, and trackEvent reuses that tracker, so onStart has to run before any event is sent.
 */
package net.peldevo.cocos2dx.VKCC.Tracker;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.peldevo.cocos2dx.MacaronDog.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VKCCTracker {
	private static Cocos2dxActivity activity;
	/**
	 * Assigned only in onStart and shared by every trackEvent call.
	 */
	private static Tracker mTracker;

	public VKCCTracker(Cocos2dxActivity ac) {
		this.activity = ac;
	}

	public void onStart() {
		// Get tracker.
		mTracker = GoogleAnalytics.getInstance(activity).newTracker(activity.getString(R.string.ga_trackingId));
		mTracker.setScreenName("start");
		mTracker.send(new HitBuilders.AppViewBuilder().build());
	}

	public void onStop() {

	}

	public static void trackEvent(String category, String action, String label) {
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(label)
				.build());
	}
}
