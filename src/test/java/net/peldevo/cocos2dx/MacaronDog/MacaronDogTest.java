/*
 * Robolectric tests of the MacaronDog activity and the kits it starts. They cover the view tree
 * and ads at launch, lifecycle effects on the Play services check and on purchases, routing of
 * activity results by request code, analytics hits, and the app version. setUp grants the two
 * network permissions before each test builds the activity.
 */
package net.peldevo.cocos2dx.MacaronDog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import io.fabric.sdk.android.Fabric;

import net.peldevo.cocos2dx.VKCC.AdKit.VKCCAdKit;
import net.peldevo.cocos2dx.VKCC.GameCenter.VKCCGameCenter;
import net.peldevo.cocos2dx.VKCC.InAppPurchase.VKCCInAppPurchase;
import net.peldevo.cocos2dx.VKCC.PushKit.VKCCPushKit;
import net.peldevo.cocos2dx.VKCC.Tracker.VKCCTracker;
import net.peldevo.cocos2dx.VKCC.Utility.VKCCUtility;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MacaronDogTest {
	private Application application;

	@Before
	public void setUp() {
		application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(permission.INTERNET, permission.ACCESS_NETWORK_STATE);
	}

	@Test
	public void launchHostsTheGameWithTheAdsOverIt() {
		MacaronDog activity = Robolectric.buildActivity(MacaronDog.class).setup().get();

		// The content's first child is the game root: the GL surface at index 0 and the ad layer
		// at index 1.
		FrameLayout root = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(root.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertNotNull(Fabric.getKit(Crashlytics.class));
		RelativeLayout ads = (RelativeLayout) root.getChildAt(1);
		LinearLayout banner = (LinearLayout) ads.getChildAt(0);
		RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		// The banner height is 50 dp in pixels, truncated; at density 1.5 that is 75.
		assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), bannerParams.height);
		assertEquals(RelativeLayout.TRUE, bannerParams.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(activity.getString(R.string.ADMOB_MEDIA_KEY), ((AdView) banner.getChildAt(0)).getAdUnitId());
		// The second ad row, the one showAstForiPhoneAtHeight shows, starts out GONE.
		assertEquals(View.GONE, ads.getChildAt(1).getVisibility());
		assertEquals(activity.getString(R.string.ADMOB_INTERSTITIAL_KEY), VKCCAdKit.interstitial.getAdUnitId());

		// The first broadcast is the conversion intent sent at launch, carrying the package name
		// and a positive timestamp.
		Intent cv = shadowOf(application).getBroadcastIntents().get(0);
		assertEquals("jp.maru.mrd.ACTION_CV", cv.getAction());
		assertEquals(activity.getPackageName(), cv.getStringExtra("src-package"));
		assertTrue(cv.getLongExtra("timestamp", 0) > 0);
	}

	@Test
	public void lifecyclePausesAdsRechecksPlayServicesAndReleasesPurchases() {
		ActivityController<MacaronDog> controller = Robolectric.buildActivity(MacaronDog.class).setup();
		// setup has already shown the Play services dialog; it is kept to see whether a newer one
		// appears.
		Dialog playServicesDialog = ShadowDialog.getLatestDialog();

		controller.pause();
		VKCCAdKit.showAIDTextPopUp();
		// While paused, the AID popup puts up no new dialog.
		assertSame(playServicesDialog, ShadowDialog.getLatestDialog());
		controller.resume();
		// resume runs the Play services check again, which shows a new dialog.
		assertNotSame(playServicesDialog, ShadowDialog.getLatestDialog());
		VKCCAdKit.showAIDTextPopUp();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("AID"));

		controller.stop().start();
		// After stop and start the purchase helper is still set up, so RC_REQUEST is taken.
		assertTrue(VKCCInAppPurchase.onActivityResult(VKCCInAppPurchase.RC_REQUEST, Activity.RESULT_OK, null));
		controller.pause().stop().destroy();
		// destroy disposed the helper and set it to null, so the same result is now refused.
		assertFalse(VKCCInAppPurchase.onActivityResult(VKCCInAppPurchase.RC_REQUEST, Activity.RESULT_OK, null));
	}

	@Test
	public void missingPlayServicesShowGooglesDialog() {
		MacaronDog activity = Robolectric.buildActivity(MacaronDog.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The launch check left Google's dialog showing; a fresh PushKit's check returns false as
		// well.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Google Play services"));
		assertFalse(new VKCCPushKit(activity).checkPlayServices());
	}

	@Test
	public void activityResultsReachOnlyTheirOwnKit() {
		MacaronDog activity = Robolectric.buildActivity(MacaronDog.class).setup().get();
		// onStart's sign-in fails at once, so onSignInFailed has logged one line.
		assertEquals(1, ShadowLog.getLogsForTag("VKCCGameCenter").size());

		activity.onActivityResult(VKCCGameCenter.RC_SIGN_IN, Activity.RESULT_OK, null);
		// RC_SIGN_IN reaches GameCenter, which reports another failure, and billing logs nothing.
		assertEquals(2, ShadowLog.getLogsForTag("VKCCGameCenter").size());
		assertEquals(0, ShadowLog.getLogsForTag("IabHelper").size());

		activity.onActivityResult(VKCCInAppPurchase.RC_REQUEST, Activity.RESULT_OK, null);
		assertEquals(2, ShadowLog.getLogsForTag("VKCCGameCenter").size());
		// RC_REQUEST reaches billing alone, which logs one unpaid result, and GameCenter logs
		// nothing more.
		assertEquals(1, ShadowLog.getLogsForTag("IabHelper").size());
	}

	@Test
	public void trackerSendsTheStartScreenAndEvents() throws Exception {
		// In dry run, GAv4 logs each hit as "Would have sent hit" instead of sending it.
		GoogleAnalytics.getInstance(application).setDryRun(true);
		Robolectric.buildActivity(MacaronDog.class).setup();
		VKCCTracker.trackEvent("stage", "clear", "stage-3");

		// The start screen hit comes from launch; hits are logged on another thread, so each check
		// polls.
		assertTrue(awaitHit("cd=start"));
		assertTrue(awaitHit("tid=" + application.getString(R.string.ga_trackingId)));
		assertTrue(awaitHit("ea=clear, ec=stage, el=stage-3"));
	}

	private static boolean awaitHit(String part) throws InterruptedException {
		// Polls up to 100 times with 50 ms between rounds, about 5 s, and returns true at the
		// first GAv4 line holding both strings.
		for (int i = 0; i < 100; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
				if (item.msg.contains("Would have sent hit") && item.msg.contains(part)) {
					return true;
				}
			}
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void appVersionIsTheManifestVersionName() {
		Robolectric.buildActivity(MacaronDog.class).setup();
		// Expects the manifest's versionName, 1.0.
		assertEquals("1.0", VKCCUtility.getAppVersion());
	}
}
