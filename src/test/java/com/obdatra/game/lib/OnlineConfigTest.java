/*
 * Checks one load of the online config. UmengOnlineUpdateDetector must hand it to every listener,
 * whether added before, during or after the load. OnlineHelper must store the config's keys as
 * prefs without erasing absent ones. UpdateOnlineAppsHelper must build its enter, exit and top app
 * lists from numbered entries. Game serves each config and counts requests per path.
 */
package com.obdatra.game.lib;

import static org.junit.Assert.*;

import android.content.Context;

import com.obdatra.game.mobile.bottle.shoot.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> received = new ArrayList<>();

	private OnConfigListener listener(final String name) {
		return new OnConfigListener() {
			@Override
			public void onConfigReceived(JSONObject config) {
				// Records which listener fired and the adbegin value it saw, so order and payload
				// are checked together.
				received.add(name + ":" + config.optString("adbegin"));
			}
		};
	}

	private static List<String> names(List<AppInfo> apps) {
		List<String> names = new ArrayList<>();
		for (AppInfo app : apps) {
			names.add(app.packageName);
		}
		return names;
	}

	@Test
	public void oneLoadServesEveryListenerAndStoresTheParams() throws Exception {
		Game.serve("{'adbegin':'myad','moreappname':'Other Studio'}");
		// Cleared so that the count below covers only this test's load.
		Game.hits.clear();
		UmengOnlineUpdateDetector.clearAllCallback(context);
		UmengOnlineUpdateDetector.addCallback(context, listener("a"));
		OnlineHelper.onlyUpdateUmengOnlineConfig(context);
		// b is added while the load is in flight, yet it still receives the config from the same
		// single request.
		UmengOnlineUpdateDetector.addCallback(context, listener("b"));
		Game.awaitConfig(context);
		assertEquals(Integer.valueOf(1), Game.hits.get("/config"));
		assertEquals(List.of("a:myad", "b:myad"), received);
		assertEquals("Other Studio", AppUtils.getStringPref(context, "moreappname", ""));
		assertTrue(AppUtils.getBooleanPref(context, "umeng_updated", false));
		// A listener added after the load is served at once from the stored result, with no second
		// request.
		UmengOnlineUpdateDetector.addCallback(context, listener("late"));
		assertEquals("late:myad", received.get(2));
		assertEquals(Integer.valueOf(1), Game.hits.get("/config"));
	}

	@Test
	public void anAbsentKeyKeepsItsStoredValue() throws Exception {
		AppUtils.putStringPref(context, "adtop", "mc");
		Game.serve("{'addone':'-'}");
		UmengOnlineUpdateDetector.clearAllCallback(context);
		OnlineHelper.onlyUpdateUmengOnlineConfig(context);
		Game.awaitConfig(context);
		assertEquals("-", AppUtils.getStringPref(context, "addone", ""));
		assertEquals("mc", AppUtils.getStringPref(context, "adtop", ""));
	}

	@Test
	public void appListsSkipInstalledAndShortEntriesAndNestInOrder() throws Exception {
		Game.install("com.example.owned");
		// Entries need four fields. owned is installed, exit0 has three fields and top1 has no
		// package, so all three drop out. Gaps such as the missing enter2 do not stop the scan,
		// and each later list starts with the apps of the earlier ones.
		Game.serve("{'enter0':'com.example.a;A;;a','enter1':'com.example.owned;O;;o','enter3':'com.example.b;B;;b',"
				+ "'exit0':'com.example.short;S;s','exit4':'com.example.c;C;;c','top9':'com.example.d;D;;d',"
				+ "'top1':';E;;e'}");
		UmengOnlineUpdateDetector.clearAllCallback(context);
		new UpdateOnlineAppsHelper(context, null);
		Game.awaitConfig(context);
		assertEquals(List.of("com.example.a", "com.example.b"), names(UpdateOnlineAppsHelper.enterApps));
		assertEquals(List.of("com.example.a", "com.example.b", "com.example.c"), names(UpdateOnlineAppsHelper.exitApps));
		assertEquals(List.of("com.example.a", "com.example.b", "com.example.c", "com.example.d"),
				names(UpdateOnlineAppsHelper.topApps));
	}
}
