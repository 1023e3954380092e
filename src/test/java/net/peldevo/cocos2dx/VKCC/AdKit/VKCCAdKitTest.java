/*
 * Robolectric tests of VKCCAdKit's static ad calls, each on a fresh MacaronDog. They cover the ast
 * icon row's placement and loading, interstitial skipping and forcing, the reload on close, exit
 * handling, the other networks' dialogs, and openURL. Results are read from the view tree,
 * VKCCAdKit's static fields, its log lines and the latest dialog.
 */
package net.peldevo.cocos2dx.VKCC.AdKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import jp.maru.mrd.IconLoader;

import net.peldevo.cocos2dx.MacaronDog.MacaronDog;
import net.peldevo.cocos2dx.MacaronDog.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VKCCAdKitTest {
	private MacaronDog activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MacaronDog.class).setup().get();
	}

	@Test
	public void astRowShowsAtTheScaledHeightOrHides() throws Exception {
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		View row = ((ViewGroup) root.getChildAt(1)).getChildAt(1);
		// astIconAd is private, so reflection reads the static loader to see whether it is
		// loading.
		Field field = VKCCAdKit.class.getDeclaredField("astIconAd");
		field.setAccessible(true);
		IconLoader<?> loader = (IconLoader<?>) field.get(null);

		VKCCAdKit.showAstForiPhoneAtHeight(142, 0);
		assertEquals(View.VISIBLE, row.getVisibility());
		int displayHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		// The bottom margin is displayHeight * 142 / 568, truncated; a 480 px display gives 120.
		assertEquals((int) (displayHeight * (142 / 568f)), ((RelativeLayout.LayoutParams) row.getLayoutParams()).bottomMargin);
		assertTrue(loader.isLoading());

		// A second argument of 1 hides the row and stops loading.
		VKCCAdKit.showAstForiPhoneAtHeight(142, 1);
		assertEquals(View.GONE, row.getVisibility());
		assertFalse(loader.isLoading());
	}

	@Test
	public void unforcedInterstitialsSkipThenAskAdMobAndACloseReloads() {
		int skips = activity.getResources().getInteger(R.integer.ADMOB_INTERSTITIAL_SKIP_NUM);
		// The first ADMOB_INTERSTITIAL_SKIP_NUM unforced calls are skipped without logging
		// displayInterstitail; the next call asks AdMob.
		for (int i = 0; i < skips; i++) {
			VKCCAdKit.showInterstitial(0);
		}
		assertTrue(ShadowLog.getLogsForTag("VKCCAdKit").stream().noneMatch(item -> item.msg.equals("displayInterstitail")));
		VKCCAdKit.showInterstitial(0);
		assertTrue(ShadowLog.getLogsForTag("VKCCAdKit").stream().anyMatch(item -> item.msg.equals("displayInterstitail")));

		InterstitialAd closed = VKCCAdKit.interstitial;
		// Closing replaces the interstitial with a new one, and without isExit the activity keeps
		// running.
		closed.getAdListener().onAdClosed();
		assertNotSame(closed, VKCCAdKit.interstitial);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void beadForcesTheInterstitialAndFinishesAtOnceWhenNoneIsLoaded() {
		// showBead forces the interstitial; with none loaded it finishes at once and leaves isExit
		// false.
		VKCCAdKit.showBead();
		assertTrue(ShadowLog.getLogsForTag("VKCCAdKit").stream().anyMatch(item -> item.msg.equals("displayInterstitail")));
		assertTrue(activity.isFinishing());
		assertFalse(VKCCAdKit.isExit);
	}

	@Test
	public void theCloseOfTheExitAdFinishes() {
		VKCCAdKit.isExit = true; // as showBead leaves it while its ad shows
		// Closing the ad while isExit is set finishes the activity and resets the flag.
		VKCCAdKit.interstitial.getAdListener().onAdClosed();
		assertTrue(activity.isFinishing());
		assertFalse(VKCCAdKit.isExit);
	}

	@Test
	public void eachOtherAdShowsForItsSpot() {
		VKCCAdKit.showNendInterstitial();
		// Each call shows a dialog naming its network and its spot ids.
		assertEquals("nend interstitial, spot 40000", latestDialogMessage());
		VKCCAdKit.showIMobileWall();
		assertEquals("i-mobile spot 30001 (publisher 10000, media 20000)", latestDialogMessage());
		VKCCAdKit.showIMobileTextPopUp();
		assertEquals("i-mobile spot 30002 (publisher 10000, media 20000)", latestDialogMessage());
		VKCCAdKit.showAIDTextPopUp();
		assertEquals("AID PLAIN_TEXT ad, media id915634654", latestDialogMessage());
		VKCCAdKit.showGameFeat();
		assertEquals("GameFeat offer wall for " + activity.getPackageName(), latestDialogMessage());
	}

	private static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void openURLStartsAViewIntent() {
		// openURL starts an ACTION_VIEW intent with the parsed URL as its data.
		VKCCAdKit.openURL("http://127.0.0.1/news");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/news"), intent.getData());
	}
}
