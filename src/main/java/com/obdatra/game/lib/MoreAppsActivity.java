/*
 * Shows the "gmoreapp_list_activity" screen and loads the promoted-app lists on a background
 * thread, with results sent to this activity's MoreAppsHandler.
 */
package com.obdatra.game.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

public class MoreAppsActivity extends Activity {
	static ListView gameList;

	private Handler handler = new MoreAppsHandler(this);

	MoreAppsAdapter moreAppsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppUtils.getLayoutId(this, "gmoreapp_list_activity"));
		gameList = (ListView) findViewById(AppUtils.getViewId(this, "gamelist"));
		// Clearing first makes the helper's listener the only registration, so addCallback sees
		// size 1 and starts a fresh online-config fetch.
		UmengOnlineUpdateDetector.clearAllCallback(this);
		UpdateOnlineAppsHelper updateOnlineAppsHelper = new UpdateOnlineAppsHelper(
				this, handler);
		new Thread(updateOnlineAppsHelper).start();
	}

}
