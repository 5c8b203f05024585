/*
 * Exercises the game activity's ad calls against served configs. It covers which network ads each
 * game point shows, the start-up promo dialog with its yes and no buttons, promo icons, and the
 * exit dialog or exit ads on back. The ad libraries report through the shadow log, and shows()
 * counts exact messages under a tag. Game.launch waits for the config before each test acts.
 */
package com.obdatra.game.mobile.bottle.shoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatra.game.lib.AppUtils;
import com.obdatra.game.lib.MoreAppsActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * Four enter entries and one exit entry. In tests that install owned and mark shown, puzzle is
	 * the first new app to promote.
	 */
	private static final String APPS = "'enter0':'com.example.shown;Shown;;Seen before.',"
			+ "'enter1':'com.example.owned;Owned;;Installed.',"
			+ "'enter2':'com.example.puzzle;Puzzle Blast;;Match and blast!',"
			+ "'exit0':'com.example.racer;Turbo Racer;;Race the clock.'";

	/**
	 * Counts every matching message logged so far in the test, so counts grow across calls.
	 */
	private static int shows(String tag, String what) {
		return Collections.frequency(Game.log(tag), what);
	}

	private static View view(Dialog dialog, String id) {
		return dialog.findViewById(AppUtils.getViewId(dialog.getContext(), id));
	}

	@Test
	public void gamePointsShowTheConfiguredAds() throws Exception {
		// '-' turns a point off, while 'mc' and 'cboost' each pick one network. A ';'-separated
		// value shows both, so back-to-main raises both counts from 1 to 2.
		Game.serve("{'adbegin':'-','adtop':'mc','addone':'cboost','adreturn1':'mc;cboost'}");
		UnityPlayerNativeActivity activity = Game.launch().get();
		activity.showAdTop("");
		Game.settle();
		assertEquals(1, shows("MobileCore", "showOfferWall"));
		assertEquals(0, shows("Chartboost", "showInterstitial"));
		activity.showAdDone("");
		Game.settle();
		assertEquals(1, shows("Chartboost", "showInterstitial"));
		activity.showAdBackToMain("");
		Game.settle();
		assertEquals(2, shows("MobileCore", "showOfferWall"));
		assertEquals(2, shows("Chartboost", "showInterstitial"));
	}

	@Test
	public void backToMainShowsNothingSwitchedOffOrOffline() throws Exception {
		Game.serve("{'adbegin':'-','adreturn1':'-'}");
		UnityPlayerNativeActivity activity = Game.launch().get();
		activity.showAdBackToMain("");
		Game.serve("{'adbegin':'-','adreturn1':'mc;cboost'}");
		// A second activity with both networks set is taken offline before its back-to-main call,
		// so neither activity shows anything.
		UnityPlayerNativeActivity offline = Game.launch().get();
		Game.offline();
		offline.showAdBackToMain("");
		Game.settle();
		assertEquals(0, shows("MobileCore", "showOfferWall") + shows("Chartboost", "showInterstitial"));
	}

	@Test
	public void beginPromotesTheFirstNewAppAndYesOpensItsPage() throws Exception {
		Game.install("com.example.owned");
		AppUtils.putStringPref(RuntimeEnvironment.getApplication(), "haveshowedapp", ";com.example.shown");
		Game.serve("{'adbegin':'myad'," + APPS + "}");
		UnityPlayerNativeActivity activity = Game.launch().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Puzzle Blast", shadowOf(dialog).getTitle());
		assertEquals("Match and blast!", ((TextView) view(dialog, "textview")).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.settle();
		assertFalse(dialog.isShowing());
		assertEquals(";com.example.shown;com.example.puzzle",
				AppUtils.getStringPref(activity, "haveshowedapp", ""));
		assertEquals("market://details?id=com.example.puzzle", Game.nextStarted(activity));
	}

	@Test
	public void beginNoRecordsTheAppAndNoCandidateFallsToNetworkAds() throws Exception {
		Game.serve("{'adbegin':'myad;mc','enter0':'com.example.puzzle;Puzzle Blast;;Match!'}");
		UnityPlayerNativeActivity activity = Game.launch().get();
		// No also records the app, but it opens nothing and skips the mc fallback for this launch.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.settle();
		assertEquals(";com.example.puzzle", AppUtils.getStringPref(activity, "haveshowedapp", ""));
		assertNull(Game.nextStarted(activity));
		assertEquals(0, shows("MobileCore", "showOfferWall"));
		// On the next launch the only candidate is already recorded, so adbegin falls through to
		// mc and no second dialog appears.
		Game.launch();
		assertEquals(1, shows("MobileCore", "showOfferWall"));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void promoIconsComeBundledOrDownloadedOnceAndCached() throws Exception {
		// An empty config served only to learn the server's base URL for the icon links; hits are
		// cleared after it.
		String base = Game.serve("{}");
		Game.hits.clear();
		// The package field names the bundled drawable gstar, so that icon is used and its URL is
		// never fetched.
		Game.serve("{'adbegin':'myad','adexit1':'myad','enter0':'gstar;Star;" + base + "/bundled.png;Bundled.'}");
		Game.launch();
		ImageView icon = (ImageView) view(ShadowAlertDialog.getLatestAlertDialog(), "imgview");
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertNotNull(icon.getDrawable());

		assertNull(Game.hits.get("/bundled.png"));
		Game.serve("{'adbegin':'myad','adexit1':'myad','enter0':'com.example.icon;Icon;" + base
				+ "/icon.png;Downloaded icon.'}");
		UnityPlayerNativeActivity activity = Game.launch().get();
		ImageView downloaded = (ImageView) view(ShadowAlertDialog.getLatestAlertDialog(), "imgview");
		// The download finishes on a background thread, so until() keeps running the looper until
		// the icon is set or ten seconds pass.
		Game.until(() -> downloaded.getDrawable() != null);
		assertEquals(View.VISIBLE, downloaded.getVisibility());
		activity.showOnMainBackClick("");
		Game.settle();
		ListView list = (ListView) view(ShadowDialog.getLatestDialog(), "layout");
		View row = list.getAdapter().getView(0, null, list);
		assertNotNull(((ImageView) row.findViewById(AppUtils.getViewId(activity, "game_icon"))).getDrawable());
		// The exit list shows the icon again, yet the server saw one request, so the downloaded
		// image is reused.
		assertEquals(Integer.valueOf(1), Game.hits.get("/icon.png"));
	}

	@Test
	public void exitListsFeatureGamesWithRowsExitMoreAndCancel() throws Exception {
		Game.install("com.example.owned");
		Game.serve("{'adexit1':'myad'," + APPS + "}");
		UnityPlayerNativeActivity activity = Game.launch().get();
		activity.showOnMainBackClick("");
		Game.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Feature Games", shadowOf(dialog).getTitle());
		ListView list = (ListView) view(dialog, "layout");
		// owned is left out as installed. That leaves the two other enter apps and the exit app,
		// with racer last.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Turbo Racer", ((TextView) row.findViewById(AppUtils.getViewId(activity, "game_name"))).getText());
		row.performClick();
		assertEquals("market://details?id=com.example.racer", Game.nextStarted(activity));
		view(dialog, "exit_cancel").performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.showOnMainBackClick("");
		Game.settle();
		// Each button is tried on a fresh dialog: more opens MoreAppsActivity and exit finishes
		// the activity.
		view(ShadowDialog.getLatestDialog(), "exit_more").performClick();
		assertEquals(MoreAppsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.showOnMainBackClick("");
		Game.settle();
		view(ShadowDialog.getLatestDialog(), "exit_exit").performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitWithoutDialogShowsNetworkAdsThenFinishes() throws Exception {
		// Each row is the adexit1 value, the tag expected to log and the message. '-' expects no
		// message, and offline rows expect nothing from mc or from the myad dialog.
		String[][] cases = {{"mc", "MobileCore", "showOfferWall"}, {"cboost", "Chartboost", "onBackPressed"},
				{"-", "-", "-"}, {"mc", "offline", "-"}, {"myad", "offline", "-"}};
		for (String[] c : cases) {
			Game.serve("{'adbegin':'-','adexit1':'" + c[0] + "'}");
			UnityPlayerNativeActivity activity = Game.launch().get();
			if (c[1].equals("offline")) {
				Game.offline();
			}
			// A second back press finishes without showing the ads again.
			activity.showOnMainBackClick("");
			activity.showOnMainBackClick("");
			Game.settle();
			assertTrue(c[0], activity.isFinishing());
			// For the offline and '-' rows this count is trivially zero. The totals after the loop
			// check those rows: mc's offer wall appears only once, from the online row, and no
			// dialog is shown at all.
			assertEquals(c[1], c[2].equals("-") ? 0 : 1, shows(c[1], c[2]));
		}
		assertEquals(1, shows("MobileCore", "showOfferWall"));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
