package jp.co.galvetia.appc.sdk.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import jp.co.galvetia.appc.sdk.android.AppCCutinView;
import jp.co.galvetia.appc.sdk.android.AppCWebActivity;
import jp.co.galvetia.appc.sdk.android.common.AppController;
import jp.co.galvetia.appc.sdk.android.common.AppImages;
import jp.co.galvetia.appc.sdk.android.common.AppPreference;
import jp.co.galvetia.appc.sdk.android.entity.HttpApp;

/**
 * 漫画タイプのカットイン
 *
 */
public final class CutinViewManga implements AppCCutinView.ICutInView {
	/** 漫画タイプを表す文字列 */
	private static final String _PR_TYPE = "manga";
	/** カットイン表示対象アプリアイコンタイプ - キャンペーンアプリ */
	private static final String _ICON_INFO_TYPE_CAMPAIGN = "campaign";
	/** カットイン表示対象アプリアイコンタイプ - CPIアプリ */
	private static final String _ICON_INFO_TYPE_CPI = "cpi";
	/** カットイン表示対象アプリアイコンタイプ - ストアアプリ */
	private static final String _ICON_INFO_TYPE_STORE = "store";

	/** サイズ調整用のピクセル */
	private int mSpace;
	/** 閉じるボタンのサイズ */
	private int mCancelBtnSize;
	
	/** カットインアイコン*/
	private ImageView mIconView;
	/** カットインタイトル */
	private ImageView mTitleImage;
	/** カットイン下向き矢印  */
	private ImageView mArrowImage;
	/** 矢印アイコンサイズ */
	private int mArrowSize;

	/**
	 * 何もしない
	 *
	 * @param imgButton イメージボタン
	 * 
	 * @see jp.co.galvetia.appc.sdk.android.AppCCutinView.ICutInView#cancelButtonClick(android.view.View)
	 */
	@Override
	public void cancelButtonClick(View imgButton) {
	}

	/**
	 * 色を変える
	 * 
	 * @param imgButton イメージボタン
	 * 
	 * @see jp.co.galvetia.appc.sdk.android.AppCCutinView.ICutInView#installButtonClick(android.view.View)
	 */
	@Override
	public void installButtonClick(View imgButton) {
		addClickColor(imgButton);
	}

	/**
	 * 色を変える
	 * 
	 * @param imgButton イメージボタン 
	 * 
	 * @see jp.co.galvetia.appc.sdk.android.AppCCutinView.ICutInView#otherButtonClick(android.view.View)
	 */
	@Override
	public void otherButtonClick(final View imgButton) {
		addClickColor(imgButton);
	}

	/**
	 * 色を変える
	 * 
	 * @param imgButton イメージボタン
	 * 
	 * @see jp.co.galvetia.appc.sdk.android.AppCCutinView.ICutInView#exitButtonClick(android.view.View)
	 */
	@Override
	public void exitButtonClick(final View imgButton) {
		addClickColor(imgButton);
	}
	
	/**
	 * カットイン・マンガ
	 * カスタマイズをするときはここを大きく変更すればカスタマイズ出来ます
	 * 
	 * @param activity このViewを配置するActivity
	 * @param cutInType 終了カットイン"finish"のとき終了ボタンが追加されます、その他第一引数のactivityクラスに追加します
	 * @param closeImageButton 閉じるボタンアイコン
	 * @param moreImageButton ストアへボタンアイコン
	 * @param finishImageButton 終了ボタンアイコン
	 * @return カットインに表示するレイアウト
	 * @see jp.co.galvetia.appc.sdk.android.AppCCutinView.ICutInView#createLayout(android.app.Activity, java.lang.String, android.widget.ImageButton, android.widget.ImageButton, android.widget.ImageButton)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public FrameLayout createLayout(Activity activity,
			String cutInType, ImageButton closeImageButton, ImageButton moreImageButton,
			ImageButton finishImageButton) {
		boolean landFlag = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		boolean finishFlag = "finish".equals(cutInType);

		WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		// ボタン等サイズ取得
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Base spacing unit of 3 scaled pixels; on a device with scaledDensity 2 it is 6 px.
		mSpace = (int)(metrics.scaledDensity * 3);

		int areaWidth;
		int mainLLayoutHeight;
		int moreButtonHeight;
		int finishButtonHeight;
		int bottomHeight;
		int mangaWidth;
		if (landFlag) {
			// In landscape the shorter screen side, the height, sets the panel width so the panel
			// still fits; portrait uses 85% of the width.
			areaWidth = (int)(display.getHeight() * 1.0f) - 0;
			
			mangaWidth = areaWidth - mSpace * 2;
			mCancelBtnSize = (int)(areaWidth * 0.1f);
			if (finishFlag) {
				moreButtonHeight = (int)(mCancelBtnSize * 0.8f);
			} else {
				moreButtonHeight = (int)(mCancelBtnSize * 1.0f);
			}
			finishButtonHeight = (int)(mCancelBtnSize * 0.6f);
			mArrowSize = (mangaWidth / 6);
			if (finishFlag) {
				// The bottom area holds both buttons only for the finish cut-in; otherwise only
				// the store button row, which uses finishButtonHeight.
				bottomHeight = moreButtonHeight + finishButtonHeight + mSpace * 4;
			} else {
				bottomHeight = finishButtonHeight + mSpace * 4;
			}

			// The manga area is 0.7 of its width in landscape and square in portrait, plus two
			// double-space margins and the bottom area.
			mainLLayoutHeight = (int)(mSpace * 2 + mSpace * 2 + (mangaWidth * 0.7) + bottomHeight);
		} else {
			areaWidth = (int)(display.getWidth() * 0.85f) - 0;
			
			mangaWidth = areaWidth - mSpace * 2;
			mCancelBtnSize = (int)(areaWidth * 0.12f);
			if (finishFlag) {
				moreButtonHeight = mCancelBtnSize;
			} else {
				moreButtonHeight = mCancelBtnSize;
			}
			finishButtonHeight = (int)(mCancelBtnSize * 0.6f);
			mArrowSize = (mangaWidth / 5);
			if (finishFlag) {
				bottomHeight = moreButtonHeight + finishButtonHeight + mSpace * 4;
			} else {
				bottomHeight = finishButtonHeight + mSpace * 4;
			}

			mainLLayoutHeight = mSpace * 2 + mSpace * 2 + mangaWidth + bottomHeight;
		}
		LayoutParams params;

		// 上部ログoサイズ計算
		int logoHeight = mCancelBtnSize + mSpace * 2;
		// moreのボタンのサイズ計算
		// ボタン背景のサイズ
		int moreBtnWidth = (areaWidth / 3);
		
		FrameLayout mainFLayout =  new FrameLayout(activity);
		
		// 背景の設定　
		Button blackBGButton = new Button(activity);
		// backtround black
		blackBGButton.setBackgroundColor(Color.argb(0x80, 0x00, 0x00, 0x00));
		// A full-screen half-transparent black button lies behind the panel, dimming the activity
		// and taking touches meant for it.
		mainFLayout.addView(blackBGButton, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		// 画面フローとその中身のコントロール
		// フローの設定
		LinearLayout adLayout = new LinearLayout(activity);
		adLayout.setOrientation(LinearLayout.VERTICAL);
		{
			// 背景の設定
			Bitmap bmp = AppImages.getBitmap(20, false, activity);
			adLayout.setBackgroundDrawable(new BitmapDrawable(AppImages.resizeBitmapToSpecifiedSize(bmp, areaWidth, mainLLayoutHeight)));
			// 画面の中心に配置
			FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(areaWidth, mainLLayoutHeight);
			adParams.gravity = Gravity.CENTER;
			mainFLayout.addView(adLayout, adParams);
		}

		// 上部(ログo)部分
		LinearLayout topLayout = new LinearLayout(activity);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams p1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		p1.gravity = Gravity.CENTER;
		adLayout.addView(topLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// ログo画像の設定
		ImageView logoImageView = new ImageView(activity);
		{
			Bitmap bmp = AppImages.getBitmap(22, false, activity);
			logoImageView.setScaleType(ScaleType.FIT_XY);
			logoImageView.setImageBitmap(AppImages.resizeBitmapToSpecifiedSize(bmp, areaWidth, logoHeight));
			params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
			params.setMargins(mSpace * 6, mSpace * 3, mSpace * 12, mSpace * 2);
			params.weight = 1;//幅「wrap_content」だけど大きさがおかしくなるため、「fill_parent」指定する
			topLayout.addView(logoImageView, params);
		}

		// 閉じるボタンアイコンの設定
		{
			closeImageButton.setScaleType(ScaleType.FIT_XY);
			Bitmap bmp = AppImages.getBitmap(4, false, activity);
			closeImageButton.setImageBitmap(AppImages.resizeBitmapToSpecifiedSize(bmp, mCancelBtnSize, mCancelBtnSize));
			closeImageButton.setBackgroundColor(Color.argb(0x00, 0x00, 0x00, 0x00));
			
			int space = mSpace/2;
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			closeImageButton.setPadding(space, space, mSpace, space);
			params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
			topLayout.addView(closeImageButton, params);
		}
		
		// マンガ部分を入れる領域
		ScrollView verticalScrollView = new ScrollView(activity);
		verticalScrollView.setVerticalScrollBarEnabled(false);//垂直スクロールバーを非表示にするので
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.weight = 1;
		params.setMargins(mSpace * 4, 0, mSpace * 4, 0);
		adLayout.addView(verticalScrollView, params);
		
		// マンガ部分のLLayout
		final LinearLayout mangaLLayout = new LinearLayout(activity);
		mangaLLayout.setOrientation(LinearLayout.VERTICAL);
		mangaLLayout.setBackgroundColor(Color.WHITE);	
		{	
			params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER;
			params.setMargins(mSpace * 4, mSpace * 4, mSpace * 4, mSpace * 4);
			verticalScrollView.addView(mangaLLayout, params);
		}
		
		LinearLayout headLLayout = new LinearLayout(activity);
		headLLayout.setOrientation(LinearLayout.HORIZONTAL);
		headLLayout.setBackgroundColor(Color.BLACK);
		{
			params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.setMargins(mSpace, 0, mSpace, 0);
			mangaLLayout.addView(headLLayout, params);
		}
		
		FrameLayout iconLayout = new FrameLayout(activity);
		iconLayout.setBackgroundColor(Color.WHITE);
		{
			mIconView = new ImageView(activity);
			mIconView.setScaleType(ScaleType.FIT_XY);
			Bitmap bmp = AppImages.getBitmap(17, true, activity);
			mIconView.setBackgroundDrawable(new BitmapDrawable(AppImages.resizeBitmapToSpecifiedSizeDrawable(bmp, mCancelBtnSize, mCancelBtnSize, 0)));
			int space = mSpace/2;
			mIconView.setPadding(space, space, space, space);//真ん中にする
			params = new LinearLayout.LayoutParams(mCancelBtnSize, mCancelBtnSize);
			params.setMargins(mSpace, mSpace, 0, mSpace);
			iconLayout.addView(mIconView);
			headLLayout.addView(iconLayout, params);
		}
		
		mTitleImage = new ImageView(activity);
		{
			mTitleImage.setScaleType(ScaleType.FIT_XY);
			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.setMargins(0, mSpace, mSpace, mSpace);
			params.gravity = Gravity.CENTER;
			params.weight = 1;//幅「wrap_content」だけど大きさがおかしくなるため、「fill_parent」指定する
			headLLayout.addView(mTitleImage, params);
		}
		
		LinearLayout arrowLayout = new LinearLayout(activity);
		mArrowImage = new ImageView(activity);
		{
			params = new LinearLayout.LayoutParams(mArrowSize, mArrowSize);
			// The arrow sits lower when there is no finish button, at twice its size from the top
			// instead of once.
			arrowLayout.setPadding(0, (finishFlag ? (mArrowSize) : (mArrowSize * 2)), 0, 0);
			arrowLayout.setGravity(Gravity.CENTER);
			arrowLayout.addView(mArrowImage, params);
			// The arrow is added to the outer frame, not the scroll view, so it floats above the
			// manga while it scrolls.
			mainFLayout.addView(arrowLayout, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
		
		// スクロールされたら矢印を消す
		verticalScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The single & always evaluates both sides, so a null mArrowImage would still
				// throw here; it is set in createLayout before this listener exists.
				boolean flag =  mArrowImage != null;
				flag = flag & mArrowImage.getVisibility() != View.GONE;
				if (flag) {
					try {
						// getAnimation is null before onPostExecute starts the animation; the
						// catch absorbs that, and the arrow then stays visible.
						mArrowImage.getAnimation().cancel();
						// The bitmap is cleared as well as hidden.
						mArrowImage.setImageBitmap(null);//必須
						mArrowImage.setVisibility(View.GONE);
					} catch (Exception e) {
					}
				}
				// Returning false lets the ScrollView still handle the touch and scroll.
				return false;
			}
		});
		
		// Runs after mIconView, mTitleImage and mArrowImage exist, since onPostExecute writes to
		// all three.
		new EditIconInfoTask(activity, mangaLLayout, mangaWidth).execute();
		
		// 下部ボタン用のレイアウト
		LinearLayout bottomAreaLLayout = new LinearLayout(activity);
		bottomAreaLLayout.setOrientation(LinearLayout.VERTICAL);
		bottomAreaLLayout.setPadding(mSpace, mSpace, mSpace, mSpace + mSpace);
		{
			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, bottomHeight);
			params.weight = 0;
			adLayout.addView(bottomAreaLLayout, params);
		}
		
		// 終了ボタンの設定
		{
			if (finishFlag) {
				finishImageButton.setScaleType(ScaleType.FIT_XY);
				Bitmap bmp = AppImages.getBitmap(14, false, activity);
				finishImageButton.setBackgroundDrawable(new BitmapDrawable(AppImages.resizeBitmapToSpecifiedSize(bmp, areaWidth, moreButtonHeight)));
				params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				params.setMargins(mSpace * 2, mSpace, mSpace * 2, 0);	
				bottomAreaLLayout.addView(finishImageButton, params);
			}
		}
		
		// ストアへボタンの設定
		{
			moreImageButton.setScaleType(ScaleType.FIT_XY);
			Bitmap bmp = AppImages.getBitmap(21, false, activity);
			moreImageButton.setBackgroundDrawable(new BitmapDrawable(AppImages.resizeBitmapToSpecifiedSize(bmp, moreBtnWidth, finishButtonHeight)));
			params = new LinearLayout.LayoutParams(moreBtnWidth, finishButtonHeight);
			params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
			int space = mSpace/2;
			params.setMargins(0, space, mSpace * 3, space);
			bottomAreaLLayout.addView(moreImageButton, params);
		}
		return mainFLayout;
	}

	/**
	 * 色を変える処理を追加する
	 * 
	 * @param imgButton イメージボタン
	 */
	private void addClickColor(final View imgButton) {
		// Lightens the button background every 200 ms for one second, then clears the filter; the
		// catches cover a view with no background.
		new CountDownTimer(1000, 200) {
			@Override
			public void onTick(long millisUntilFinished) {
				try {
					imgButton.getBackground().setColorFilter(0xcc999999, PorterDuff.Mode.LIGHTEN);
			    	imgButton.invalidate();
				} catch (Exception e) {
				}
			}
			@Override
			public void onFinish() {
				try {
					imgButton.getBackground().setColorFilter(null);
			    	imgButton.invalidate();
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	/** カットイン表示対象アプリ情報 */
	private class IconInfo {
		/** タイプ */
		public String type;
		/** パッケージ名 */
		public String pkg;
		/** アプリ広告ID */
		public String adAppsId;
		/** webタイプリダイレクト先 */
		public String redirectUrl;
		/** CPI-cid */
		public String cid;
		/** アイコンURL */
		public String imageUrl;
		/** マンガのコマ枚数 */
		public int numberOfFrames;
		/** マンガのURL */
		public String mangaImgUrl;
	}

	/**
	 * 表示対象アプリアイコンの情報取得/設定を行う
	 *
	 */
	class EditIconInfoTask extends AsyncTask<Void, Void, IconInfo> {
		/** コンテキスト */
		private Context context;
		/** 漫画部分のLLayout */
		private LinearLayout mangaLLayout;
		/** マンガタイトル画像 */
		private Bitmap titleBmp;
		/** カットインアイコン画像 */
		private Bitmap iconBmp;
		/** マンガアイコンサイズ */
		private int mangaWidth;
		/** キャンペーンアプリID */
		private String campaignId;
		/** キャンペーンアプリ登録先URL */
		private String campaignUrl;

		/**
		 * コンストラクタ
		 *
		 * @param context コンテキスト
		 * @param mangaLLayout 漫画部分のLLayout
		 * @param mangaWidth マンガアイコンサイズ
		 */
		public EditIconInfoTask(Context context, LinearLayout mangaLLayout, int mangaWidth) {
			this.context = context;
			this.mangaLLayout = mangaLLayout;
			this.mangaWidth = mangaWidth;
			campaignId = null;
			campaignUrl = null;
		}

		/**
		 * カットイン表示対象アプリ情報取得/設定
		 *
		 * @param voids 未使用
		 * @return カットイン表示対象アプリ情報
		 */
		@Override
		protected IconInfo doInBackground(Void... voids) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("m", "bb");
			params.put("linktag", _PR_TYPE);

			AppController controller =  AppController.createIncetance(context);
			ArrayList<HttpApp> appList = controller.getCPIList(context, params).getApps();
			if (!appList.isEmpty()) {
				// Shuffling first means the store pick, the first uninstalled CPI and the last
				// campaign values all vary between calls.
				Collections.shuffle(appList);

				ArrayList<HttpApp> notInsApps = new ArrayList<HttpApp>();
				ArrayList<HttpApp> insApps = new ArrayList<HttpApp>();
				IconInfo selectApp = null;
				PackageManager manager = context.getPackageManager();
				for (HttpApp app : appList) {
					// A store_flag of "1" on an app with a cid wins at once and ends the search, so
					// campaign and CPI fields seen later in the shuffled list are never read.
					// getValue must not return null here or equals throws.
					if (app.getValue("store_flag").equals("1") && !TextUtils.isEmpty(app.getValue("cid"))) {
						selectApp = cnvInfo(app);
						selectApp.type = _ICON_INFO_TYPE_STORE;

						String idx = app.getCnvValue("item_id");
						selectApp.mangaImgUrl = "http://banner.example/images/banner/appc/store/" + idx;
						selectApp.numberOfFrames = 0;
						break;
					}

					if (!TextUtils.isEmpty(app.getValue("campaign_id"))) {
						campaignId = app.getValue("campaign_id");
						campaignUrl = app.getValue("campaign_url");
					}
					String pkgName = app.getValue("package");
					// Apps without a package name go into neither list, so they can only ever be
					// chosen through the store branch.
					if (!TextUtils.isEmpty(pkgName)) {
						try {
							manager.getApplicationInfo(pkgName, 0);
							insApps.add(app);
						} catch (NameNotFoundException e) {
							notInsApps.add(app);
						}
					}
				}

				// 対象未インストールCPIがあれば取得
				int notInstallCount = selectApp == null ? notInsApps.size() : 0;
				if (notInstallCount > 0) {
					for (int i = 0; i < notInstallCount; i++) {
						HttpApp targetApp = notInsApps.get(i);

						selectApp = cnvInfo(targetApp);
						if (selectApp != null) {
							break;
						}
					}
				}

				// 未インストールCPIがなければ既インストールCPIを取得
				if (selectApp == null) {
					int installCount = insApps.size();
					for (int i = 0; i < installCount; i++) {
						HttpApp targetApp = insApps.get(i);

						selectApp = cnvInfo(targetApp);
						if (selectApp != null) {
							break;
						}
					}
				}

				// 1/未インストールCPI数 の確率でキャンペーンアプリがあれば上書き
				if (notInstallCount > 0) {
					// Draws 0..notInstallCount-1, so the campaign override happens with
					// probability 1/notInstallCount; with 4 uninstalled apps it fires one time in
					// four. It is only tried when at least one uninstalled app exists, and only
					// overrides an app already chosen.
					int campaignNum = new Random(System.currentTimeMillis()).nextInt(notInstallCount);
					if (campaignNum == 0 && selectApp != null) {
						if (!TextUtils.isEmpty(campaignId) &&
							!TextUtils.isEmpty(campaignUrl)) {
							// Appends the gid and campaign id to campaignUrl; campaignId and
							// campaignUrl hold the values from the last listed app that had a
							// campaign_id, because the loop overwrites them.
							campaignUrl += "?uid=" + AppPreference.getGid(context) +
										   "&cid=" + campaignId;
							selectApp.type = _ICON_INFO_TYPE_CAMPAIGN;
							selectApp.imageUrl = "http://banner.example/images/banner/appc/campaign/" + campaignId;
							selectApp.redirectUrl = campaignUrl;
							selectApp.numberOfFrames = 0;
						}
					}
				}

				// アイコンに設定
				if (selectApp != null) {
					// When no app had a cid, selectApp stays null and no icon or title is loaded.
					if (selectApp.type.equals(_ICON_INFO_TYPE_CAMPAIGN)) {
						Bitmap tempMBmp = AppImages.getBitmap(16, false, context);
						iconBmp = AppImages.resizeBitmapToSpecifiedSizeDrawable(tempMBmp, mCancelBtnSize, mCancelBtnSize, 15);
						titleBmp = AppImages.resizeBitmapToSpecifiedSize(AppImages.getBitmapIcon(selectApp.imageUrl + "_t.jpg", context), mangaWidth,mCancelBtnSize);
					} else {
						if (selectApp.type.equals(_ICON_INFO_TYPE_STORE)) {
							Bitmap tempSBmp = AppImages.getBitmap(selectApp.imageUrl, context);
							iconBmp = AppImages.resizeBitmapToSpecifiedSizeDrawable(tempSBmp, mCancelBtnSize, mCancelBtnSize, 15);
							titleBmp = AppImages.resizeBitmapToSpecifiedSize(AppImages.getBitmapIcon(selectApp.mangaImgUrl  +"_t.jpg", context), mangaWidth,mCancelBtnSize);
						} else {
							Bitmap tempCpiBmp = AppImages.getBitmapIcon(selectApp.imageUrl, context);
							iconBmp = AppImages.resizeBitmapToSpecifiedSizeDrawable(tempCpiBmp, mCancelBtnSize, mCancelBtnSize, 15);
							titleBmp = AppImages.resizeBitmapToSpecifiedSize(AppImages.getBitmapIcon(selectApp.mangaImgUrl + selectApp.cid + "_t.jpg", context), mangaWidth,mCancelBtnSize);
						}
					}
				}
				return selectApp;
			}
			return null;
		}

		/**
		 * アイコン・タイトル・マンガ・矢印を表示する
		 * 
		 * @param iconInfo カットイン表示対象アプリ情報
		 */
		@Override
		protected void onPostExecute(IconInfo iconInfo) {
			if (iconInfo == null) {
				// A null result still draws the manga area; the empty IconInfo has zero frames,
				// and its null type makes setImage throw inside its own try, so no install image
				// is added.
				iconInfo = new IconInfo();
			}
			mIconView.setImageBitmap(iconBmp);
			mTitleImage.setImageBitmap(titleBmp);
			// Starts loading the frames on a worker thread; the arrow below animates at once and
			// does not wait for them.
			setImage(context, iconInfo, mangaWidth);

			Bitmap bmp = AppImages.getBitmap(19, false, context);
			mArrowImage.setImageBitmap(AppImages.resizeBitmapToSpecifiedSize(bmp, mArrowSize, mArrowSize));
			AnimationSet animationSet = new AnimationSet(true);

			// The arrow moves down by mArrowSize/2.5 each second and repeats forever until a touch
			// on the scroll view stops it.
			TranslateAnimation translate = new TranslateAnimation(0, 0, 0, mArrowSize/2.5f);
			translate.setDuration(1000);
			translate.setRepeatCount(Animation.INFINITE);
			animationSet.addAnimation(translate);


			AlphaAnimation alphaAnim = AppImages.getAnimation(0.3f, 1f, 1000);
			alphaAnim.setRepeatCount(Animation.INFINITE);
			animationSet.addAnimation(alphaAnim);
			
			mArrowImage.startAnimation(animationSet);
		}

		/**
		 * HttpAppオブジェクトからカットイン表示対象アプリ情報を生成
		 *
		 * @param httpApp HttpAppオブジェクト
		 * @return カットイン表示対象アプリ情報
		 */
		private IconInfo cnvInfo(HttpApp httpApp) {
			IconInfo iconInfo;

			String cid = httpApp.getValue("cid");
			// Apps without a cid give null, which makes the selection loops go on to the next
			// candidate.
			if (TextUtils.isEmpty(cid)) {
				iconInfo = null;
			} else {
				iconInfo = new IconInfo();
				iconInfo.type = _ICON_INFO_TYPE_CPI;
				iconInfo.pkg = httpApp.getCnvValue("package");
				iconInfo.adAppsId = httpApp.getValue("ad_apps_id");
				iconInfo.redirectUrl = httpApp.getCnvValue("redirect_url");
				iconInfo.cid = httpApp.getValue("cid");
				iconInfo.imageUrl = httpApp.getValue("icon_url");
				String num = httpApp.getValue("number_of_frames");
				try{
					// A missing or non-numeric number_of_frames counts as zero frames instead of
					// failing the whole entry.
					iconInfo.numberOfFrames = Integer.parseInt(num);
				}catch(Exception e){
					iconInfo.numberOfFrames = 0;
				}
				iconInfo.mangaImgUrl = httpApp.getValue("manga_img_url");
			}
			return iconInfo;
		}
		
		
		/**
		 * ImageViewオブジェクトを生成
		 * 
		 * */
		private ImageView createImageView(Bitmap bmp) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setImageBitmap(bmp);
			
			// Scales the bitmap to fill mangaWidth and keeps the ratio; a 300x200 bitmap at a
			// mangaWidth of 600 gives a height of 400. A null bitmap throws here, and setImage's
			// catch then skips the rest of the manga.
			float scale = (float)mangaWidth / bmp.getWidth();
			int fitHeight = (int)(bmp.getHeight() * scale);
			imageView.setTag(fitHeight);//このImageViewの高さをタグを保存する
			return imageView;
		}
		
		private void addClick(final ImageView insImageView, final IconInfo iconInfo) {
			insImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new CountDownTimer(1000, 200) {
						@Override
						public void onTick(long millisUntilFinished) {
							try {
								insImageView.getDrawable().setColorFilter(0xcc999999, PorterDuff.Mode.LIGHTEN);
						    	insImageView.invalidate();
							} catch (Exception e) {
							}
						}
						@Override
						public void onFinish() {
							try {
								insImageView.getDrawable().setColorFilter(null);
						    	insImageView.invalidate();
							} catch (Exception e) {
							}
						}
					}.start();
					// The type decides the click action: campaign opens the redirect URL in a
					// browser, CPI records the move to the market through the controller, and
					// store opens the in-app web screen.
					if (iconInfo.type.equals(_ICON_INFO_TYPE_CAMPAIGN)) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(iconInfo.redirectUrl));
						context.startActivity(intent);
					} else if (iconInfo.type.equals(_ICON_INFO_TYPE_CPI)) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("target_package",
								   iconInfo.pkg);
						params.put("ad_apps_id",
					   		  iconInfo.adAppsId);
						params.put("redirect_url",
								   iconInfo.redirectUrl);
						params.put("cid",
								   iconInfo.cid);
						AppController controller =  AppController.createIncetance(context);
						controller.registCPIMoveMarket(context, params, _PR_TYPE);
					} else if (iconInfo.type.equals(_ICON_INFO_TYPE_STORE)) {
						Intent intent = new Intent(context, AppCWebActivity.class);
						intent.putExtra("first_url", iconInfo.redirectUrl);
						intent.putExtra("pr_type", _PR_TYPE);
						context.startActivity(intent);
					}
				}
			});
		}
		
		/**
		 * マンガを追加する
		 * 
		 * */
		private void setImage(final Context context, final IconInfo iconInfo, final int mangaWidth) {
			// Created on the thread that calls setImage, which is the main thread in
			// onPostExecute, so posted work runs there.
			final Handler mHandler = new Handler();
			new Thread(new Runnable() {//apiスレッドの起動
				@Override
				public void run() {
					try{
						String mangaImgUrl = iconInfo.mangaImgUrl;
						String imageUrl = iconInfo.imageUrl;
						String cid = iconInfo.cid;
						int pageCount = iconInfo.numberOfFrames;
						////コマを設置する
						for (int i = 1;i <= pageCount;i++) {
							// Each frame is loaded off the main thread; the view is only added to
							// the layout on the main thread through mHandler, since views may not
							// be changed from this worker thread.
							Bitmap bmp = AppImages.getBitmap(mangaImgUrl + cid + "_" + i + ".jpg", false, context);
							final ImageView imageView = createImageView(bmp);
							mHandler.post(new Runnable() {//メインスレッドでimageViewを追加する
								@Override
								public void run() {
									// The height saved in the tag by createImageView becomes the
									// fixed layout height, so each frame keeps its aspect ratio at
									// the manga width.
									int hei = Integer.parseInt(imageView.getTag().toString());
									LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, hei);
									int space = mSpace/2;
									p.setMargins(mSpace, space, mSpace, 0);//コマの距離をコントロールする
									mangaLLayout.addView(imageView, p);
								}
							});
						}
						////インストール画像を設置する
						Bitmap insBmp = null;
						if (iconInfo.type.equals(_ICON_INFO_TYPE_CAMPAIGN)) {
							insBmp = AppImages.getBitmap(imageUrl + "_i.jpg", false, context);
						} else {
							insBmp = AppImages.getBitmap(mangaImgUrl + "i.jpg", false, context);
						}
						final ImageView insImageView = createImageView(insBmp);
						mHandler.post(new Runnable() {//メインスレッドでimageViewを追加する
							@Override
							public void run() {
								int hei = Integer.parseInt(insImageView.getTag().toString());
								LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, hei);
								p.setMargins(mSpace, 0, mSpace, mSpace);	
								mangaLLayout.addView(insImageView, p);
							}
						});
						// The click listener is attached from the worker thread, after the post
						// that adds the view has been queued.
						addClick(insImageView, iconInfo);
						
					}catch (Exception e) {
					}
				}
			}).start();
		}
	}
}
