/*
 * Sets up and drives the game's ads through one static activity reference, which the constructor
 * stores; every static method needs it. The constructor starts loading the AdMob and nend
 * interstitials, registers two i-mobile spots, creates the text ad controller, and sends a
 * conversion broadcast. showAd stacks an AdMob banner and a three-slot AST icon row over the game
 * view, and showAstForiPhoneAtHeight later moves or hides that row. AdMob interstitials pass
 * through a skip counter, reload after each close, and can finish the activity when an exit is
 * pending. The instance lifecycle methods pause, resume and destroy the banner, and they require
 * showAd to have run.
 */
package net.peldevo.cocos2dx.VKCC.AdKit;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.co.galvetia.appc.sdk.android.AppCCutinView;
import jp.co.galvetia.appc.sdk.android.view.CutinViewManga;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.live_aid.aid.AdController;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

import net.nend.android.NendAdInterstitial;
import net.peldevo.cocos2dx.MacaronDog.MacaronDog;
import net.peldevo.cocos2dx.MacaronDog.R;

public class VKCCAdKit {

	/**
	 * Passed as the media code to the AdController that the constructor creates.
	 */
	private static final String AID_MEDIA_CODE = "id915634654";
	private static AdController mAidAdController;

	/**
	 * Stays null until the constructor runs, and every static method dereferences it.
	 */
	private static MacaronDog activity;

	private static LinearLayout astAdView;	// Astアドビュー
	/**
	 * Set by addAdMob. onPause, onResume and onDestroy dereference it, so showAd must run before
	 * them.
	 */
	private static AdView adMobView;		// AdMobアドビュー

	/**
	 * Created in addAst and shared by both icon cells. showAstForiPhoneAtHeight starts and stops
	 * its loading.
	 */
	private static IconLoader<Integer> astIconAd;	// アイコン広告

	public VKCCAdKit(MacaronDog act){


		activity = act;

		//各広告インタースティシャルロード
		loadInterstitial();
		//nend
		NendAdInterstitial.loadAd(act, act.getString(R.string.nendInterStitialApiKey), act.getResources().getInteger(R.integer.nendInterStitialSpotId));
		/* i-mobile ウォール広告 設定 */
		ImobileSdkAd.registerSpot(activity, act.getString(R.string.IMOBILE_PUBLISHER_ID), act.getString(R.string.IMOBILE_MEDIA_ID), act.getString(R.string.IMOBILE_MEDIA_WALL_SPOT_ID));
		// Each i-mobile spot is registered and then started. The wall and text-popup spots use the
		// same publisher and media IDs.
		ImobileSdkAd.start(act.getString(R.string.IMOBILE_MEDIA_WALL_SPOT_ID));

		/* i-mobile テキストポップアップ広告 設定 */
		ImobileSdkAd.registerSpot(activity, act.getString(R.string.IMOBILE_PUBLISHER_ID), act.getString(R.string.IMOBILE_MEDIA_ID), act.getString(R.string.IMOBILE_MEDIA_TEXTPOPUP_SPOT_ID));
		ImobileSdkAd.start(act.getString(R.string.IMOBILE_MEDIA_TEXTPOPUP_SPOT_ID));


		//アイドマネー
		mAidAdController = new AdController(AID_MEDIA_CODE, act);
		// Sets the creative style to plain text; showAIDTextPopUp uses this controller.
		mAidAdController.setCreativeStyle(AdController.CreativeStyle.PLAIN_TEXT);

		//ASTのランキング用CV対応
		Intent intent = new Intent("jp.maru.mrd.ACTION_CV");
		intent.putExtra("ast-promotion", act.getPackageName());
		intent.putExtra("src-package", act.getPackageName());
		intent.putExtra("timestamp", System.currentTimeMillis());
		// A null receiver permission means any receiver of the action can get this ordered
		// broadcast.
		act.sendOrderedBroadcast(intent, null);
	}

	//広告出し分け
	public static void showAd(){

		//広告表示
		RelativeLayout adMain = new RelativeLayout(activity);

		// The banner is added before the icon row. Both align to the parent's bottom, and the
		// row's 200dp bottom margin keeps it above the 50dp banner.
		addAdMob(adMain);

		addAst(adMain);


		FrameLayout root;
		// Casts the content view's first child to FrameLayout; if that child is another type, the
		// cast throws ClassCastException.
		root = (FrameLayout)((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		root.addView(adMain);

	}
	public static void addAdMob(RelativeLayout adMain){
		LinearLayout adView = new LinearLayout(activity);
		// The height is 50dp converted to pixels; at density 2.0 it is 100 px.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(50 * activity.getResources().getDisplayMetrics().density));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setGravity(Gravity.CENTER_HORIZONTAL);
		adView.setLayoutParams(layoutParams);
		// AdMob
		adMobView = new AdView(activity);
		adMobView.setAdUnitId(activity.getString(R.string.ADMOB_MEDIA_KEY));
		adMobView.setAdSize(AdSize.BANNER);
		adView.addView(adMobView);


		//テスト用
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("BC65D76BB7A523C313398220AB1804DB")
				.build();

		adMobView.loadAd(adRequest);
		adMain.addView(adView);
	}
	public static void addAst(RelativeLayout adView){
		// ASTアドビュー
		astIconAd = new IconLoader<Integer>(activity.getString(R.string.AST_MEDIA_CODE),activity);
		// The row is 80dp tall and sits 200dp above the bottom; at density 3.0 that is 240 px tall
		// with a 600 px margin.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(80 * activity.getResources().getDisplayMetrics().density));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.setMargins(0, 0, 0, (int)(200 * activity.getResources().getDisplayMetrics().density));

		astAdView = new LinearLayout(activity);
		astAdView.setOrientation(LinearLayout.HORIZONTAL);
		astAdView.setGravity(Gravity.CENTER);
		astAdView.setLayoutParams(layoutParams);

		// The side slots have weight 1 and the centre slot weight 0.5. Leftover width is split
		// 1:0.5:1, so 500 px of extra space becomes 200, 100 and 200.
		LinearLayout.LayoutParams layoutSubParamsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(80 * activity.getResources().getDisplayMetrics().density),1);
		LinearLayout iconAdSubViewLeft = new LinearLayout(activity);
		iconAdSubViewLeft.setGravity(Gravity.LEFT);
		iconAdSubViewLeft.setLayoutParams(layoutSubParamsLeft);
		LinearLayout.LayoutParams layoutSubParamsCenter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,.5f);
		LinearLayout iconAdSubViewCenter = new LinearLayout(activity);
		iconAdSubViewCenter.setGravity(Gravity.CENTER);
		iconAdSubViewCenter.setLayoutParams(layoutSubParamsCenter);
		LinearLayout.LayoutParams layoutSubParamsRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(80 * activity.getResources().getDisplayMetrics().density),1);
		LinearLayout iconAdSubViewRight = new LinearLayout(activity);
		iconAdSubViewRight.setGravity(Gravity.RIGHT);
		iconAdSubViewRight.setLayoutParams(layoutSubParamsRight);

		astAdView.addView(iconAdSubViewLeft);
		astAdView.addView(iconAdSubViewCenter);
		astAdView.addView(iconAdSubViewRight);

		LayoutInflater inflater = activity.getLayoutInflater();
		// LayoutInflater を使用して、Android SDK のアイコン広告レイアウトを読み込む。
		try {
			// The same icon layout is inflated once for each side slot. Both cells register with
			// the single loader, which fills them together.
			View v = inflater.inflate(R.layout.icon, null);
			// ネイティブ広告の IconCell オブジェクトを IconLoader に登録して広告読み込みを行う。
			if (v instanceof IconCell) {
				((IconCell) v).addToIconLoader(astIconAd);
			}
			iconAdSubViewLeft.addView(v);

			View tmp = new View(activity);
			iconAdSubViewCenter.addView(tmp);
			// A zero-width spacer with weight 1 fills the centre slot and pushes the two icons
			// apart.
			LinearLayout.LayoutParams layoutSubParamsCenterView = new LinearLayout.LayoutParams(0, 1,1.0f);
			tmp.setLayoutParams(layoutSubParamsCenterView);

			View v2 = inflater.inflate(R.layout.icon, null);
			// ネイティブ広告の IconCell オブジェクトを IconLoader に登録して広告読み込みを行う。
			if (v2 instanceof IconCell) {
				((IconCell) v2).addToIconLoader(astIconAd);
			}
			iconAdSubViewRight.addView(v2);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 更新インターバルを設定し、読み込みを開始する
		astIconAd.setRefreshInterval(15);
		astIconAd.startLoading();

		adView.addView(astAdView);
	}

	public static void startBead(){
	}

	//バナー広告の一時停止
	public void onPause() {
		Log.d("VKCCAdKit", "Pause");
		// Needs both the banner from showAd and the controller from the constructor.
		adMobView.pause();
		mAidAdController.stopPreloading();
	}

	//バナー広告のレジューム
	public void onResume() {
		Log.d("VKCCAdKit", "Resume");
		adMobView.resume();
		mAidAdController.startPreloading();
	}

	//各広告の破棄
	public void onDestroy(){
		// Destroys the banner and then kills the process, so nothing after this call in the caller
		// runs.
		Log.d("VKCCAdKit", "Destory");

		//AdMobアドの破棄
		adMobView.destroy();

		//アプリの破棄
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	/* ---------------------------------------------
	 * アプリクロス
	 * --------------------------------------------- */
	public static void showAppC(){
		Log.d("VKCCAdKitSample", "showAppC");
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				// Showing a view must happen on the UI thread, so the cut-in is posted there.
				AppCCutinView.show(activity, "cutin", new CutinViewManga());
			}
		});
	}

	/* ---------------------------------------------
	 * ゲームフィート
	 * --------------------------------------------- */
	public static void showGameFeat(){
		GameFeatAppController.show(activity);
		Log.d("VKCCAdKitSample", "showGameFeat");
	}

	/* ---------------------------------------------
	 * ビードロ
	 * --------------------------------------------- */
	public static void showBead(){
		Log.d("VKCCAdKitSample", "showBead");
		// isExit makes onAdClosed finish the activity; if no interstitial is loaded, it finishes
		// at once.
		isExit = true;
		// Passing 1 forces the ad past the skip counter.
		showInterstitial(1);
	}

	public static void showAppliPromotion(){
		showAppC();
	}

	/* ---------------------------------------------
	 * i-mobile ウォール広告
	 * --------------------------------------------- */
	public static void showIMobileWall(){
		activity.runOnUiThread(new Runnable(){
			public void run(){
				// Shows the wall spot that the constructor registered and started.
				ImobileSdkAd.showAd(activity, activity.getString(R.string.IMOBILE_MEDIA_WALL_SPOT_ID));
			}
		});
	}


	/* ---------------------------------------------
	 * i-mobile テキストポップアップ広告
	 * --------------------------------------------- */
	public static void showIMobileTextPopUp(){
		activity.runOnUiThread(new Runnable(){
			public void run(){
				ImobileSdkAd.showAd(activity, activity.getString(R.string.IMOBILE_MEDIA_TEXTPOPUP_SPOT_ID));
			}
		});
	}

	/* ---------------------------------------------
	 * アイドマネー
	 * --------------------------------------------- */
	public static void showAIDTextPopUp(){
		activity.runOnUiThread(new Runnable(){
			public void run(){
				// Shows the on-demand dialog, which needs the controller the constructor created.
				mAidAdController.showDialog(AdController.DialogType.ON_DEMAND);
			}
		});
	}

	/* ---------------------------------------------
	 * インタースティシャル広告のロード(AdMob)
	 * --------------------------------------------- */
	public static InterstitialAd interstitial;
	/**
	 * Each call replaces the shared field with a fresh ad object and listener. onAdClosed calls
	 * this method again, so a new interstitial loads after every close. The load request is posted
	 * to the UI thread.
	 */
	public static void loadInterstitial(){
		Log.d("VKCCAdKit","interstital");

		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(activity.getString(R.string.ADMOB_INTERSTITIAL_KEY));
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// 終了処理中なら広告が閉じたら終了
				if(isExit){
					// The flag is cleared before finishing, so a later close does not finish the
					// activity again.
					isExit = false;
					activity.finish();
				}
				// The next interstitial reloads after every close, including the one that
				// triggered an exit.
				loadInterstitial();
			}
			@Override
			public void onAdLoaded(){
				Log.d("VKCCAdKit", "interstital loaded");
			}
		});
		activity.runOnUiThread(new Runnable(){
			public void run(){
				//テスト用
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice("BC65D76BB7A523C313398220AB1804DB")
						.build();

				interstitial.loadAd(adRequest);


			}});
	}


	/* ---------------------------------------------
	 * インタースティシャル広告の表示(AdMob)
	 * --------------------------------------------- */
	static boolean isExit = false; // 終了処理中か否かの判定

	public static void showInterstitial(int isForce) { // isForce が 0 以外ならスキップせずに表示
		Log.d("VKCCAdkit","interstital:"+interstitialSkipNum);
		// Say the skip resource is 3: calls 1 to 3 only raise the counter from 0 to 3, and call 4
		// tries to show the ad. If nothing is loaded, the counter stays at 3, so the next call
		// tries again.
		if(isForce == 0 && interstitialSkipNum < activity.getResources().getInteger(R.integer.ADMOB_INTERSTITIAL_SKIP_NUM)){
			interstitialSkipNum++;
		}else{
			Log.d("VKCCAdkit","interstital not return:"+interstitialSkipNum);

			activity.runOnUiThread(new Runnable() {
				public void run() {
					Log.d("VKCCAdKit", "displayInterstitail");
					// When no ad is loaded and no exit is pending, nothing is shown and the
					// counter is not reset.
					if(interstitial.isLoaded()) {
						Log.d("VKCCAdKit", "loaded");
						interstitial.show();
						//スキップしてる回数をクリア
						interstitialSkipNum = 0;
					} else if(isExit) {
						isExit = false;
						activity.finish();
					}
				}
			});
		}
	}
	/**
	 * Shared by every caller, and reset only after an ad is actually shown.
	 */
	private static int interstitialSkipNum = 0;


	/* ---------------------------------------------
	 * チャートブースト(ログ出力のみ)
	 * --------------------------------------------- */
	public static void showChartboost(){
		// Only logs; no ad SDK is called.
		Log.d("VKCCAdKitSample","showChartboost");
	}

	/* ---------------------------------------------
	 * URL開く
	 * --------------------------------------------- */
	public static void openURL(String url){
		Log.d("VKCCAdKitSample","openURL");
		// Opens the URL with whichever app handles ACTION_VIEW. If no app can handle it,
		// startActivity throws ActivityNotFoundException.
		Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(viewIntent);
	}

	/* ---------------------------------------------
	 * nendインタースティシャル広告の表示
	 * --------------------------------------------- */
	public static void showNendInterstitial(){
		Log.d("VKCCAdKitSample", "showNend");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Shows the nend interstitial that the constructor started loading.
				NendAdInterstitial.showAd(activity);
			}
		});
	}

	/* ---------------------------------------------
	* アスト広告のサイズ最適化表示(iPhone版)
	* --------------------------------------------- */
	public static void showAstForiPhoneAtHeight(float height, int hidden){
		WindowManager wm = activity.getWindowManager();
		Display disp = wm.getDefaultDisplay();
		// The full display height in pixels, as the default display reports it.
		final float dispHeight  =disp.getHeight();

		// Treats the given height as a position on a screen 568 units tall and scales it to the
		// display. For example, 100 on a 1136 px display gives 100/568 × 1136 = 200 px of bottom
		// margin.
		float cocosHeight = 568;
		final float heightPercent = height/cocosHeight;
		final float _height = dispHeight*heightPercent;
		Log.d("VKCCAdKit","_height:"+_height+"height:"+height+"dispHeight:"+dispHeight+"activity.getResources().getDisplayMetrics().density:"+activity.getResources().getDisplayMetrics().density);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Only 0 shows the row; it gets the scaled margin and loading restarts. Any other
				// value hides the row and stops loading.
				if(hidden == 0){
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(80 * activity.getResources().getDisplayMetrics().density));
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layoutParams.setMargins(0, 0, 0, (int)_height);
					// Replaces the 200dp margin that addAst set; the height stays 80dp.
					astAdView.setLayoutParams(layoutParams);
					astAdView.setVisibility(View.VISIBLE);
					astIconAd.startLoading();
				}else{
					astAdView.setVisibility(View.GONE);
					astIconAd.stopLoading();
				}
			}
		});
		// Logs on the calling thread, possibly before the posted layout change has run.
		Log.d("VKCCAdKitSample", "height :"+height+"/ hidden : "+hidden);
	}
}
