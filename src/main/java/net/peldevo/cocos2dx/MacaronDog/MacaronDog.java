/*
 * Hosts the cocos2d-x game and wires its native-side helper kits into the Android activity
 * lifecycle. Loading the class loads the native game library, and onCreate starts crash reporting,
 * then builds each kit with this activity. It then places the banner ads and starts with the AST
 * icon row hidden. The later lifecycle callbacks and activity results are passed on to the kits
 * that need them. The ad calls in onCreate depend on the VKCCAdKit constructor having run first,
 * because they use the activity it stores.
 */
package net.peldevo.cocos2dx.MacaronDog;

import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import net.peldevo.cocos2dx.VKCC.AdKit.VKCCAdKit;
import net.peldevo.cocos2dx.VKCC.App2App.VKCCApp2App;
import net.peldevo.cocos2dx.VKCC.Crypto.VKCCCrypto;
import net.peldevo.cocos2dx.VKCC.GameCenter.VKCCGameCenter;
import net.peldevo.cocos2dx.VKCC.InAppPurchase.VKCCInAppPurchase;
import net.peldevo.cocos2dx.VKCC.LocalPushKit.VKCCLocalPushKit;
import net.peldevo.cocos2dx.VKCC.PushKit.VKCCPushKit;
import net.peldevo.cocos2dx.VKCC.SocialKit.VKCCSocialKit;
import net.peldevo.cocos2dx.VKCC.Tracker.VKCCTracker;
import net.peldevo.cocos2dx.VKCC.Utility.VKCCUtility;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MacaronDog extends Cocos2dxActivity{
	static {
		// Runs once, when the class is loaded, so the native engine is available before any
		// instance is created.
		System.loadLibrary("cocos2dcpp");
	}
	
	// 各種Kit
	private VKCCUtility vkccUtility;
	private VKCCTracker vkccTracker;
	private VKCCCrypto vkccCrypto;
	private VKCCSocialKit vkccSocialKit;
	private VKCCPushKit vkccPushKit;
	private VKCCLocalPushKit vkccLocalPushKit;
	private VKCCGameCenter vkccGameCenter;
	private VKCCApp2App vkccApp2AppKit;
	private VKCCAdKit vkccAdKit;
	private VKCCInAppPurchase vkccInAppPurchaseKit;
	
	/**
	 * Assigned at the end of onCreate, so it holds the most recently created instance.
	 */
	private static Cocos2dxActivity activity;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());
		//各種Kit初期化
		
		//暗号化Kit
		vkccCrypto = new VKCCCrypto();
		vkccSocialKit = new VKCCSocialKit(this);
		vkccPushKit = new VKCCPushKit(this);
		vkccGameCenter = new VKCCGameCenter(this);
		vkccApp2AppKit = new VKCCApp2App(this);
		vkccAdKit = new VKCCAdKit(this);
		// Must come after the VKCCAdKit constructor, which stores the activity this static call
		// uses. It attaches the ads to the first child of the content view, which super.onCreate
		// must already have created.
		VKCCAdKit.showAd();
		// A hidden value of 1 takes the hide branch, which ignores the height: the icon row is set
		// to GONE and its loading stops.
		VKCCAdKit.showAstForiPhoneAtHeight(0.f, 1);
		vkccInAppPurchaseKit = new VKCCInAppPurchase(this);
		vkccTracker = new VKCCTracker(this);
		vkccLocalPushKit = new VKCCLocalPushKit(this);
		vkccUtility = new VKCCUtility(this);


		// Activity保持
		activity = this;
	}

	//遅延処理をするメソッド
	private final Runnable delayFunc = new Runnable() {
		public void run() {
			vkccGameCenter.onStart();
		}
	};
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// TestCpp should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		vkccTracker.onStart();
		vkccGameCenter.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		vkccTracker.onStop();
		vkccGameCenter.onStop();
	}

	@Override
	protected void onPause() {
		// The ad kit pauses its banner and preloading before the superclass pause runs.
		vkccAdKit.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Play services check is repeated on every resume, not only at startup.
		vkccPushKit.checkPlayServices();
		vkccAdKit.onResume();
	}

	@Override
    protected void onDestroy() {
        // Purchase and ad cleanup run before the superclass teardown. Note that
        // VKCCAdKit.onDestroy also kills the process.
        vkccInAppPurchaseKit.onDestory();
		vkccAdKit.onDestroy();
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
									final Intent data){
		//IAP系ActivityResult
		VKCCInAppPurchase.onActivityResult(requestCode, resultCode, data);
		vkccGameCenter.onActivityResult(requestCode, resultCode, data);
	}
}
