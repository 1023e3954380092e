package net.peldevo.cocos2dx.MacaronDog;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here: MacaronDog through create, start and resume,
 * then prints the views it shows. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Application application = RuntimeEnvironment.getApplication();
		// The host grants what the manifest asks, as an install does.
		shadowOf(application).grantPermissions(permission.INTERNET, permission.ACCESS_NETWORK_STATE);
		MacaronDog activity = Robolectric.buildActivity(MacaronDog.class).setup().get();
		print(activity.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// Anything not VISIBLE, whether INVISIBLE or GONE, is marked hidden.
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			// Depth first, two more spaces per level.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
