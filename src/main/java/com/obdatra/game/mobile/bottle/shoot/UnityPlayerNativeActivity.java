/*
 * Hosts the Unity player inside a NativeActivity, lays an AdMob banner over it and sends every
 * lifecycle event on to UnityPlayer, OnlineHelper, the AdView and MobclickAgent. The static block
 * fills MAD_Activity fields before onCreate reads PKG_NAME and ADMOB_BANNER. onCreate builds
 * onlineHelper and adView. The lifecycle methods and the CommunicatUnity bridge methods use both
 * without null checks, so they depend on onCreate having run to its end. Each bridge method
 * ignores its argument and posts its work to the UI thread with runOnUiThread.
 */
package com.obdatra.game.mobile.bottle.shoot;

import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.obdatra.game.lib.CommunicatUnity;
import com.obdatra.game.lib.MAD_Activity;
import com.obdatra.game.lib.MarketHelper;
import com.obdatra.game.lib.OnlineHelper;
import com.obdatra.game.lib.UmengOnlineUpdateDetector;
import com.obdatra.game.lib.UpdateOnlineAppsHelper;

public class UnityPlayerNativeActivity  extends NativeActivity implements CommunicatUnity {
	private static final String TAG = "UnityPlayerNativeActivity";
	/**
	 * Public parts that the static block joins into the MobileCore id.
	 */
	public static final String[] mc = new String[] {"MOBILECORE", "DEVHASH", "PLACEHOLDER"};
	protected UnityPlayer mUnityPlayer;
	private OnlineHelper onlineHelper;
	
	static {
		// Parsed as ints, numbers[0] + numbers[1] gives 3 and numbers[2] - numbers[0] gives 3, so
		// the id reads 3, then the three mc parts, then 3.
		String[] numbers = new String[] {"1", "2", "4"};
		
		// MobileCore id is assembled from the parts in mc, framed by two computed digits
		MAD_Activity.AD_ID_MOBILECORE = String.valueOf(Integer.valueOf(numbers[0]) + Integer.valueOf(numbers[1])) + mc[0] + mc[1] + mc[2] + (Integer.valueOf(numbers[2]) -  Integer.valueOf(numbers[0]));
		// onCreate compares the running package against this value.
		MAD_Activity.PKG_NAME = "com.obdatra.game.mobile.bottle.shoot";
		MAD_Activity.ADMOB_BANNER = "YOUR_ADMOB_BANNER_ID";
		MAD_Activity.PUBLISHER_NAME = "Example Studio";
	}

	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		MarketHelper.app_launched(this);
		
		// Passing null keeps NativeActivity from taking the window surface, so UnityPlayer's own
		// view can draw into it.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);

		mUnityPlayer = new UnityPlayer(this);
		if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
			getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
								   WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// gles_mode falls back to 1 when the setting is absent. The 8888 flag stays false, to
		// match the RGB_565 format set above.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);

		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		// Focus lets key events reach the player view.
		playerView.requestFocus();
		
		// finish() does not return early, so the rest of onCreate still runs and onlineHelper and
		// adView still exist for the later lifecycle calls.
		if( !getPackageName().equals(MAD_Activity.PKG_NAME)){
			finish();
		}
		UmengOnlineUpdateDetector.clearAllCallback(this);
		
		// Runs on its own thread so the update work does not block onCreate on the UI thread.
		UpdateOnlineAppsHelper updateApps = new UpdateOnlineAppsHelper(this, null);
		Thread updateAppsThread = new Thread(updateApps);
		updateAppsThread.start();
		MAD_Activity.startService(this);
		
		// The Handler is bound to the main looper, because onCreate runs on the UI thread.
		onlineHelper = new OnlineHelper(this, -1, new Handler(), true);
		onlineHelper.showAdBegin();
        setupAds();
	}
	
    /**
     * Assigned in setupAds; the lifecycle and bridge methods use it without a null check.
     */
    AdView adView;
	
	private void setupAds(){
		//auto top
        LinearLayout toplay = new LinearLayout(this);
        toplay.setOrientation(LinearLayout.VERTICAL);
        toplay.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.MATCH_PARENT);
        mParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        this.addContentView(toplay, mParams);
        
        adView = new AdView(this);
        adView.setAdUnitId(MAD_Activity.ADMOB_BANNER);
        adView.setAdSize(AdSize.BANNER);
        toplay.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        // Plain request with no targeting; the banner loads as soon as the layout exists.
        AdRequest adRequestApp = new AdRequest.Builder().build();
        adView.loadAd(adRequestApp);
	}

	@Override protected void onDestroy ()
	{
		// The banner is destroyed before the player quits. onlineHelper is released only after
		// super.onDestroy.
		adView.destroy();
		mUnityPlayer.quit();
		super.onDestroy();
		onlineHelper.onDestroy();
	}

	// onPause()/onResume() are passed on to the UnityPlayer.
	@Override protected void onPause()
	{
		// Pausing happens before super.onPause, while onResume resumes after super.onResume,
		// mirroring this order.
		adView.pause();
		super.onPause();
		mUnityPlayer.pause();
		onlineHelper.onPause();
		MobclickAgent.onPause(this);
	}
	@Override protected void onResume()
	{
		super.onResume();
		adView.resume();
		mUnityPlayer.resume();
		onlineHelper.onResume();
		MobclickAgent.onResume(this);
	}
	@Override protected void onStart() {
		super.onStart();
		onlineHelper.onStart();
	}
	
	@Override protected void onStop() {
		super.onStop();
		onlineHelper.onStop();
	}
	
	// Pass configuration changes to the player
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// Multiple key events are passed to the player directly.
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE events go straight to the player; all others follow normal
		// dispatch.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
		return super.dispatchKeyEvent(event);
	}
	
/*
 * Below is implemented #CommunicatUnity interface to communicate
 * with Unity
 */
	@Override
	public void showMoreMyApp(String value){
		// Views and dialogs must be touched on the UI thread, so every bridge call is posted
		// there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onlineHelper.showMoreApps();
			}
		});
	}
	
	@Override
	public void showAdTop(String value){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onlineHelper.showAdTop();
			}
		});
	}
	
	@Override
	public void showAdDone(String value){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onlineHelper.showAdDone();
			}
		});
	}
	
	@Override
	public void showRate(String value){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MarketHelper.showRateDialogIfNecessaryNoExit(UnityPlayerNativeActivity.this);
			}
		});
	}
	
	@Override
	public void showAdBackToMain(String value){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onlineHelper.showAdReturnToMain();
			}
		});
	}
	
	@Override
	public void showOnMainBackClick(String value){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Back pressed on the main screen opens the exit ad flow, with the flag passed as
				// true.
				onlineHelper.showAdExit(true);
			}
		});
	}
	
	@Override
	public void showOtherFun(String value){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void share(String value) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The share text joins APP_TITLE with a Play Store link built from APP_PNAME. The
				// chooser lets the user pick the target app.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, MarketHelper.APP_TITLE);
				sharingIntent.putExtra(
						Intent.EXTRA_TEXT,
						"Try this new crazy [" + MarketHelper.APP_TITLE + "] game [3D]!!! "
								+ " - \n\n" + "https://play.google.com/"
								+ "store/apps/details?id=" + MarketHelper.APP_PNAME
								+ " \n\n");
				startActivity(Intent.createChooser(sharingIntent, "Share"));
			}
		});
	}

	@Override
	public void showAdmob(String value) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only visibility changes here, and the loaded ad stays in place. GONE in
				// hideAdmob also frees the banner's layout space.
				adView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void hideAdmob(String value) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(View.GONE);
			}
		});
	}
}
