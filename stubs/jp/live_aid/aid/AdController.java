/*
 * Stand-in for the AID SDK's controller (not served here): it keeps its media code and style,
 * and while preloading, showDialog puts a plain dialog naming them on screen. No network is
 * reached.
 */
package jp.live_aid.aid;

import android.app.Activity;
import android.app.AlertDialog;

public class AdController {
	public enum CreativeStyle { PLAIN_TEXT }
	public enum DialogType { ON_DEMAND }

	private final String mediaCode;
	private final Activity activity;
	private CreativeStyle creativeStyle;
	private boolean preloading;

	public AdController(String mediaCode, Activity activity) {
		this.mediaCode = mediaCode;
		this.activity = activity;
	}

	public void setCreativeStyle(CreativeStyle creativeStyle) {
		this.creativeStyle = creativeStyle;
	}

	public void startPreloading() {
		preloading = true;
	}

	public void stopPreloading() {
		preloading = false;
	}

	public void showDialog(DialogType dialogType) {
		if (preloading) {
			new AlertDialog.Builder(activity).setMessage("AID " + creativeStyle + " ad, media " + mediaCode).show();
		}
	}
}
