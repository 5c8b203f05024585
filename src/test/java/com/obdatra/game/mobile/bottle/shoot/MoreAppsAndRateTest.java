/*
 * Robolectric tests for the game's "more apps" list and its rate dialog, driven through the Game
 * test helper. The list test serves a config, waits for the adapter and one icon to load, then
 * checks the row names and that a click opens that app's market page. The rate tests open the
 * dialog either in game (showRate) or on exit (showRateDialogIfNecessary), press buttons through
 * the shared rate and press helpers, and check what gets started, whether the activity finishes,
 * and when no dialog appears.
 */
package com.obdatra.game.mobile.bottle.shoot;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatra.game.lib.AppUtils;
import com.obdatra.game.lib.MarketHelper;
import com.obdatra.game.lib.MoreAppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsAndRateTest {
	/**
	 * Market page for this game's own package, the target of "Rate now".
	 */
	private static final String MARKET = "market://details?id=com.obdatra.game.mobile.bottle.shoot";

	@Test
	public void moreAppsListsAllTopAppsAndOpensARowsPage() throws Exception {
		Game.install("com.example.owned");
		String base = Game.serve("{}");
		// Of these five entries the test expects three rows, with the enter and exit entries first
		// and Mini Golf last, so the installed com.example.owned and the two-field
		// com.example.short entries are expected to be left out.
		Game.serve("{'enter0':'com.example.puzzle;Puzzle Blast;;Match!','exit0':'com.example.racer;Turbo Racer;;Race!',"
				+ "'top0':'com.example.owned;Owned;;Installed.','top1':'com.example.short;Short',"
				+ "'top2':'com.example.golf;Mini Golf;" + base + "/icon.png?golf;Putt!'}");
		MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
		ListView list = activity.findViewById(AppUtils.getViewId(activity, "gamelist"));
		// The adapter is set later, so the count is read only after waiting for it.
		Game.until(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View[] rows = new View[3];
		for (int i = 0; i < 3; i++) {
			// A null convertView makes the adapter build a fresh row each time.
			rows[i] = list.getAdapter().getView(i, null, list);
		}
		ImageView golf = rows[2].findViewById(AppUtils.getViewId(activity, "appIcon"));
		// The golf icon loads later from the served URL, so the wait must come before the drawable
		// is asserted.
		Game.until(() -> golf.getDrawable() != null);
		String[] names = {"Puzzle Blast", "Turbo Racer", "Mini Golf"};
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], ((TextView) rows[i].findViewById(AppUtils.getViewId(activity, "appName"))).getText());
		}
		assertNotNull(golf.getDrawable());
		rows[1].performClick();
		// Row 1 is Turbo Racer, so the click should open com.example.racer's market page.
		assertEquals("market://details?id=com.example.racer", Game.nextStarted(activity));
	}

	private static AlertDialog rate(Activity activity, boolean exit) {
		// Clearing dontshowagain lets the dialog show again after an earlier button marked the
		// game rated.
		activity.getSharedPreferences("apprater", 0).edit().remove("dontshowagain").commit();
		if (exit) {
			assertTrue(MarketHelper.showRateDialogIfNecessary(activity));
		} else {
			((UnityPlayerNativeActivity) activity).showRate("");
			// The in-game dialog appears only after settle runs the pending work.
			Game.settle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Game.settle();
		// After any button the dialog must be closed and the game marked rated.
		assertFalse(dialog.isShowing());
		assertTrue(MarketHelper.isRated(dialog.getContext()));
	}

	@Test
	public void rateDialogOpensTheMarketAndTheGameStays() {
		Game.noConfig();
		UnityPlayerNativeActivity activity = Game.launch().get();
		AlertDialog dialog = rate(activity, false);
		ShadowAlertDialog shown = org.robolectric.Shadows.shadowOf(dialog);
		assertEquals("Rate this game", shown.getTitle());
		assertTrue(shown.getMessage().toString().startsWith("If you enjoy playing"));
		assertEquals("No, thanks", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("Needs work", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		assertEquals("Rate now", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(MARKET, Game.nextStarted(activity));
		press(rate(activity, false), DialogInterface.BUTTON_POSITIVE);
		press(rate(activity, false), DialogInterface.BUTTON_NEUTRAL);
		// "No, thanks" and "Needs work" start nothing, and the game activity keeps running.
		assertNull(Game.nextStarted(activity));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rateThenExitFinishesAfterEachButton() {
		Game.noConfig();
		int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL};
		for (int button : buttons) {
			UnityPlayerNativeActivity activity = Game.launch().get();
			press(rate(activity, true), button);
			assertTrue(activity.isFinishing());
			// On the exit path every button finishes the activity, but only "Rate now" starts the
			// market page.
			assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? MARKET : null, Game.nextStarted(activity));
		}
		assertTrue(Game.log("MobclickAgent").contains("onEvent clickrate_exit"));
	}

	@Test
	public void rateIsNotShownOnceRatedOrOffline() {
		Game.noConfig();
		UnityPlayerNativeActivity activity = Game.launch().get();
		AppUtils.setBooleanPref(activity, "dontshowagain", true);
		assertFalse(MarketHelper.showRateDialogIfNecessary(activity));
		AppUtils.setBooleanPref(activity, "dontshowagain", false);
		// The test expects isRated to follow the dontshowagain preference.
		assertFalse(MarketHelper.isRated(activity));
		Game.offline();
		// When offline, the no-exit variant also reports false and no dialog is ever built.
		assertFalse(MarketHelper.showRateDialogIfNecessaryNoExit(activity));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
