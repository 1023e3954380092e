/*
 * Tests, under Robolectric, the manga cut-in that VKCCAdKit.showAppC adds over MacaronDog's
 * content. setUp starts a server that records each request and answers /list with appList and any
 * other path with a PNG; serve sets appList and the list property. showCutin builds the activity,
 * shows the cut-in and polls until the arrow animates and the manga area has the expected views.
 * clickInstallImage then clicks the last view and returns the intent started. tearDown clears the
 * properties and stops the server.
 */
package jp.co.galvetia.appc.sdk.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import jp.co.galvetia.appc.sdk.android.AppCWebActivity;
import jp.co.galvetia.appc.sdk.android.common.AppController;
import jp.co.galvetia.appc.sdk.android.common.AppPreference;

import net.peldevo.cocos2dx.MacaronDog.MacaronDog;
import net.peldevo.cocos2dx.VKCC.AdKit.VKCCAdKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The cut-in shown through VKCCAdKit.showAppC. A loopback server stands for the appC server and
 * the image hosts: the list address is set by its property, and the fixed banner host is reached
 * through Java's proxy properties.
 */
@RunWith(RobolectricTestRunner.class)
public class CutinViewMangaTest {
	private HttpServer server;
	private String appList;
	/**
	 * Synchronized because the server thread adds to it while the test thread reads it. Direct
	 * requests are stored as path and query; requests that came through the proxy keep their
	 * absolute URL.
	 */
	private final List<String> requested = Collections.synchronizedList(new ArrayList<String>());
	private MacaronDog activity;
	private ViewGroup cutin;

	@Before
	public void setUp() throws Exception {
		// Frames run only as the clock moves, so the arrow's endless animation lets the looper idle.
		ShadowChoreographer.setPaused(true);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 30x20 RGB image is served for every icon, banner and manga frame.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system pick a free port; url() and the proxy port read it back from
		// getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requested.add(exchange.getRequestURI().toString());
			// Only the exact path /list gets the JSON; every other path, proxied banner URLs
			// included, gets the PNG. AppController asks for /list only after serve has set both
			// the property and appList.
			byte[] body = exchange.getRequestURI().getPath().equals("/list") ? appList.getBytes("UTF-8") : png.toByteArray();
			// The fixed length is the body's byte count, so the client knows where the response
			// ends.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Plain-HTTP connections to other hosts, such as the fixed banner host, go to this server
		// as a proxy. Their request line then carries the full URL.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private void serve(String appList) {
		this.appList = appList;
		// Set per test, so a test that never calls serve has no list address and AppController
		// returns an empty list.
		System.setProperty(AppController.LIST_URL_PROPERTY, url("/list"));
	}

	@After
	public void tearDown() {
		// Cleared so the next test starts with no list address and no proxy.
		System.clearProperty(AppController.LIST_URL_PROPERTY);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// A delay of 0 stops the server at once without waiting for open exchanges.
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Shows the cut-in and waits until its manga area holds the given number of views. */
	private LinearLayout showCutin(int mangaViews) throws InterruptedException {
		activity = Robolectric.buildActivity(MacaronDog.class).setup().get();
		VKCCAdKit.showAppC();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Child 0 is the game root; child 1 is the layout that AppCCutinView.show added on top.
		assertEquals(2, content.getChildCount());
		cutin = (ViewGroup) content.getChildAt(1);
		// The panel's child 1 is the scroll view, and its child 0 is the LinearLayout that
		// receives the manga images.
		LinearLayout manga = (LinearLayout) ((ViewGroup) panel().getChildAt(1)).getChildAt(0);
		// Up to 200 rounds of 20 ms of looper time plus 20 ms of real sleep, about 4 s at most.
		// The loop stops once the arrow animates and the count is reached; a count above
		// mangaViews also stops it and then fails the assert below.
		for (int i = 0; i < 200 && (arrow().getAnimation() == null || manga.getChildCount() < mangaViews); i++) {
			// Advances the paused main looper's clock, running the posted work and frames due
			// within those 20 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// Real time for the background image fetches, which the looper clock doesn't move.
			Thread.sleep(20);
		}
		assertNotNull(arrow().getAnimation());
		assertEquals(mangaViews, manga.getChildCount());
		return manga;
	}

	private ViewGroup panel() {
		return (ViewGroup) cutin.getChildAt(1);
	}

	private ImageView arrow() {
		// Child 2 of the cut-in wraps the arrow image as its first child.
		return (ImageView) ((ViewGroup) cutin.getChildAt(2)).getChildAt(0);
	}

	private Intent clickInstallImage(LinearLayout manga) throws InterruptedException {
		// The install image is the manga area's last view.
		View install = manga.getChildAt(manga.getChildCount() - 1);
		// The worker thread sets the listener just after it posts the view.
		for (int i = 0; i < 100 && !install.hasOnClickListeners(); i++) {
			Thread.sleep(10);
		}
		install.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void cutinShowsEmptyWithoutAListAndItsButtonsWork() throws Exception {
		// With no list address the manga area ends up with a single view.
		showCutin(1);
		int displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		// The panel width is 85% of the display width, truncated; a 320 px display gives 272.
		assertEquals((int) (displayWidth * 0.85f), panel().getLayoutParams().width);

		View scroll = panel().getChildAt(1);
		// A down event at (1,1) on the scroll view is enough to hide the arrow.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.GONE, arrow().getVisibility());

		ViewGroup bottom = (ViewGroup) panel().getChildAt(2);
		// Without the finish type the bottom row holds only the more button.
		assertEquals(1, bottom.getChildCount());
		ImageButton more = (ImageButton) bottom.getChildAt(0);
		more.performClick();
		// Lets posted work from the click run before the background's color filter is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertNotNull(more.getBackground().getColorFilter());
		assertEquals(AppCWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		((ViewGroup) panel().getChildAt(0)).getChildAt(1).performClick();
		// Clicking the top row's child 1, the close button, removed the layout from the content
		// view.
		assertNull(cutin.getParent());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeFinishLayoutFitsTheHeightAndAddsFinish() {
		activity = Robolectric.buildActivity(MacaronDog.class).setup().get();
		ImageButton finish = new ImageButton(activity);
		// Builds the layout directly with the finish type and its own finish button, with no
		// server or showAppC involved.
		ViewGroup layout = new CutinViewManga().createLayout(activity, "finish",
				new ImageButton(activity), new ImageButton(activity), finish);
		int displayHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		// In landscape the panel's width is set to the display height.
		assertEquals(displayHeight, layout.getChildAt(1).getLayoutParams().width);
		// The finish button is placed in the panel's child 2, the bottom row.
		assertEquals(((ViewGroup) layout.getChildAt(1)).getChildAt(2), finish.getParent());
	}

	@Test
	public void aStoreAppWinsAndOpensTheWebScreen() throws Exception {
		// The first entry is a CPI app, the second a store item with cid 9. The store item is
		// chosen: its icon and its banner are fetched, and its install view opens the web screen.
		serve("[{\"store_flag\":\"0\",\"package\":\"com.example.cpi\",\"cid\":\"5\",\"number_of_frames\":\"2\"},"
				+ "{\"store_flag\":\"1\",\"item_id\":\"77\",\"cid\":\"9\",\"redirect_url\":\"http://127.0.0.1/store/77\","
				+ "\"icon_url\":\"" + url("/store-icon.png") + "\"}]");
		LinearLayout manga = showCutin(2);
		// The linktag and m params come from a HashMap, whose order is not fixed, so either query
		// order passes.
		assertTrue(requested.contains("/list?linktag=manga&m=bb") || requested.contains("/list?m=bb&linktag=manga"));
		assertTrue(requested.contains("/store-icon.png"));
		// The banner URL is built from item_id 77 on the fixed banner host and reaches this server
		// through the proxy.
		assertTrue(requested.contains("http://banner.example/images/banner/appc/store/77_t.jpg"));

		Intent intent = clickInstallImage(manga);
		assertEquals(AppCWebActivity.class.getName(), intent.getComponent().getClassName());
		// The store item's redirect_url goes in as first_url, with the pr_type manga.
		assertEquals("http://127.0.0.1/store/77", intent.getStringExtra("first_url"));
		assertEquals("manga", intent.getStringExtra("pr_type"));
	}

	@Test
	public void anUninstalledCpiAppWithACidWinsOverAnInstalledOne() throws Exception {
		// Registered before the list is read, so the app's install check finds this package.
		installPackage("com.example.installed");
		// The entries are installed with cid 1, uninstalled without a cid, and uninstalled with
		// cid 2. The last is chosen, so its images come from manga_img_url: 2_t, one file per
		// frame (2_1 and 2_2 for number_of_frames 2), and i.jpg.
		serve("[{\"store_flag\":\"0\",\"package\":\"com.example.installed\",\"cid\":\"1\",\"redirect_url\":\"http://127.0.0.1/installed\"},"
				+ "{\"store_flag\":\"0\",\"package\":\"com.example.nocid\"},"
				+ "{\"store_flag\":\"0\",\"package\":\"com.example.new\",\"cid\":\"2\",\"ad_apps_id\":\"8\",\"redirect_url\":\"http://127.0.0.1/new\","
				+ "\"icon_url\":\"" + url("/icon.png") + "\",\"number_of_frames\":\"2\",\"manga_img_url\":\"" + url("/manga/") + "\"}]");
		LinearLayout manga = showCutin(4);
		assertTrue(requested.containsAll(List.of("/icon.png", "/manga/2_t.jpg", "/manga/2_1.jpg", "/manga/2_2.jpg", "/manga/i.jpg")));

		Intent intent = clickInstallImage(manga);
		// A CPI app opens with ACTION_VIEW on its redirect_url, through registCPIMoveMarket,
		// rather than the web screen.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://127.0.0.1/new", intent.getDataString());
	}

	@Test
	public void anInstalledCpiAppIsChosenWhenNoUninstalledOneHasACid() throws Exception {
		installPackage("com.example.installed");
		// The only uninstalled entry has no cid, so the installed app with cid 1 is chosen.
		serve("[{\"store_flag\":\"0\",\"package\":\"com.example.installed\",\"cid\":\"1\",\"redirect_url\":\"http://127.0.0.1/installed\","
				+ "\"manga_img_url\":\"" + url("/manga/") + "\"}, {\"store_flag\":\"0\",\"package\":\"com.example.nocid\"}]");
		LinearLayout manga = showCutin(2);
		assertEquals("http://127.0.0.1/installed", clickInstallImage(manga).getDataString());
	}

	@Test
	public void aCampaignOverridesTheOnlyUninstalledApp() throws Exception {
		// campaign_id 42 replaces the app's own images and link with campaign ones from the fixed
		// banner host.
		serve("[{\"store_flag\":\"0\",\"package\":\"com.example.new\",\"cid\":\"2\",\"number_of_frames\":\"3\","
				+ "\"campaign_id\":\"42\",\"campaign_url\":\"http://127.0.0.1/campaign\"}]");
		LinearLayout manga = showCutin(2);
		assertTrue(requested.contains("http://banner.example/images/banner/appc/campaign/42_t.jpg"));
		assertTrue(requested.contains("http://banner.example/images/banner/appc/campaign/42_i.jpg"));

		Intent intent = clickInstallImage(manga);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The campaign link gets uid from AppPreference's gid and cid from campaign_id 42, not the
		// app's cid 2.
		assertEquals("http://127.0.0.1/campaign?uid=" + AppPreference.getGid(activity) + "&cid=42", intent.getDataString());
	}

	@Test
	public void appsWithoutACidAreSkippedEvenWithAStoreFlagOrACampaign() throws Exception {
		// Neither entry has a cid, so both are passed over and the cut-in shows the single view it
		// shows with no list.
		serve("[{\"store_flag\":\"1\",\"item_id\":\"77\"}, {\"store_flag\":\"0\",\"package\":\"com.example.nocid\","
				+ "\"campaign_id\":\"42\",\"campaign_url\":\"http://127.0.0.1/campaign\"}]");
		showCutin(1);
	}

	private static void installPackage(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Adds the package to Robolectric's shadow package manager, which the app's install checks
		// then see.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
