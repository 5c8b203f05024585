/*
 * Launches the game and checks the content layout, the full-screen window, the service start and
 * the top banner. It also checks lifecycle forwarding to the player, banner and ad libraries, the
 * share chooser, banner hiding, and where the more-games call leads. Most tests run with no online
 * config. The libraries report through the shadow log, read with Game.log, and tests compare those
 * messages in order.
 */
package com.obdatra.game.mobile.bottle.shoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.obdatra.game.lib.MarketHelper;
import com.obdatra.game.lib.ServiceKeyguard;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchShowsPlayerStartsServiceAndPutsBannerOnTop() {
		Game.noConfig();
		UnityPlayerNativeActivity activity = Game.launch().get();
		// The player view is the first child of the content frame, and the banner's LinearLayout
		// is the second.
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("Bottle Shoot", MarketHelper.APP_TITLE);
		assertEquals("com.obdatra.game.mobile.bottle.shoot", MarketHelper.APP_PNAME);
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(ServiceKeyguard.class.getName(), service.getComponent().getClassName());
		LinearLayout top = (LinearLayout) content.getChildAt(1);
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, top.getGravity());
		assertSame(activity.adView, top.getChildAt(0));
		// The banner loads once at 320 x 50 with the configured banner id, then resumes with the
		// activity.
		assertEquals(Arrays.asList("loadAd YOUR_ADMOB_BANNER_ID 320x50", "resume"), Game.log("AdView"));
		assertTrue(Game.log("MobileCore").contains("init 3MOBILECOREDEVHASHPLACEHOLDER3"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void lifecycleIsForwardedToPlayerBannerAndAdServices() {
		Game.noConfig();
		ActivityController<UnityPlayerNativeActivity> game = Game.launch();
		Configuration landscape = new Configuration(game.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The configuration change is handled in place: the player gets configurationChanged with
		// orientation 2, landscape, and no second init.
		game.pause().configurationChange(landscape);
		game.windowFocusChanged(true);
		// An ACTION_MULTIPLE event for key A with a repeat count of 3 must reach the player's
		// onKeyMultiple as keyCode=29 repeatCount=3.
		game.get().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3));
		// After setup's resume and the explicit pause, this second resume and pause appears in the
		// player, banner and MobclickAgent logs. destroy ends with quit for the player, destroy
		// for the banner and onDestroy for Chartboost.
		game.resume().pause().stop().destroy();
		assertEquals(Arrays.asList("init glesMode=1 trueColor8888=false", "resume", "pause",
				"configurationChanged orientation=2", "windowFocusChanged true",
				"onKeyMultiple keyCode=29 repeatCount=3", "resume", "pause", "quit"),
				Game.log("UnityPlayer"));
		assertEquals(Arrays.asList("loadAd YOUR_ADMOB_BANNER_ID 320x50", "resume", "pause", "resume",
				"pause", "destroy"), Game.log("AdView"));
		assertEquals(Arrays.asList("onCreate YOUR_CHARTBOOST_APP_ID", "onStart", "startSession", "onStop",
				"onDestroy"), Game.log("Chartboost"));
		assertEquals(Arrays.asList("onResume", "onPause", "onResume", "onPause"), Game.log("MobclickAgent"));
	}

	@Test
	public void shareOffersThePlayLinkInAChooser() {
		Game.noConfig();
		UnityPlayerNativeActivity activity = Game.launch().get();
		activity.share("");
		Game.settle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// share() wraps an ACTION_SEND text intent in a chooser titled Share. The text carries the
		// title in brackets and the Play Store link.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Bottle Shoot", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
				"[Bottle Shoot]") && send.getStringExtra(Intent.EXTRA_TEXT).contains(
				"https://play.google.com/store/apps/details?id=com.obdatra.game.mobile.bottle.shoot"));
	}

	@Test
	public void bannerHidesAndShowsAndOtherFunDoesNothing() {
		Game.noConfig();
		UnityPlayerNativeActivity activity = Game.launch().get();
		activity.hideAdmob("");
		Game.settle();
		assertEquals(View.GONE, activity.adView.getVisibility());
		activity.showAdmob("");
		// showOtherFun is called before the checks and must start no activity and open no dialog.
		activity.showOtherFun("");
		Game.settle();
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void moreMyAppOpensANewGamesPage() throws Exception {
		// A moreappname that is an uninstalled package opens that game's store page.
		Game.serve("{'moreappname':'com.example.new'}");
		UnityPlayerNativeActivity activity = Game.launch().get();
		activity.showMoreMyApp("");
		Game.settle();
		assertEquals("market://details?id=com.example.new", Game.nextStarted(activity));
	}

	@Test
	public void moreMyAppSearchesThePublisherOtherwise() throws Exception {
		// Each row is the served config and the expected link. No key, or an installed package,
		// falls back to a search for Example Studio, and another value such as Other Studio is
		// searched as the publisher name.
		String[][] cases = {{"{}", "market://search?q=pub:Example Studio"},
				{"{'moreappname':'com.example.owned'}", "market://search?q=pub:Example Studio"},
				{"{'moreappname':'Other Studio'}", "market://search?q=pub:Other Studio"}};
		Game.install("com.example.owned");
		for (String[] c : cases) {
			Game.serve(c[0]);
			UnityPlayerNativeActivity activity = Game.launch().get();
			activity.showMoreMyApp("");
			Game.settle();
			assertEquals(c[0], c[1], Game.nextStarted(activity));
		}
	}
}
