/*
 * Stand-in for the appC SDK's cut-in view (the SDK is not served here). show() makes the close
 * and more buttons, and the finish one for the "finish" type, has the ICutInView lay them out and
 * adds that layout over the activity's content.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class AppCCutinView {
	public interface ICutInView {
		FrameLayout createLayout(Activity activity, String cutInType, ImageButton closeImageButton,
				ImageButton moreImageButton, ImageButton finishImageButton);

		void cancelButtonClick(View imgButton);

		void installButtonClick(View imgButton);

		void otherButtonClick(View imgButton);

		void exitButtonClick(View imgButton);
	}

	public static void show(final Activity activity, String cutInType, final ICutInView cutInView) {
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		ImageButton closeButton = new ImageButton(activity);
		ImageButton moreButton = new ImageButton(activity);
		ImageButton finishButton = "finish".equals(cutInType) ? new ImageButton(activity) : null;
		final FrameLayout layout = cutInView.createLayout(activity, cutInType, closeButton, moreButton, finishButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cutInView.cancelButtonClick(v);
				content.removeView(layout);
			}
		});
		moreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cutInView.otherButtonClick(v);
				activity.startActivity(new Intent(activity, AppCWebActivity.class));
			}
		});
		if (finishButton != null) {
			finishButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cutInView.exitButtonClick(v);
					activity.finish();
				}
			});
		}
		content.addView(layout);
	}
}
