/*
 * Handler for the more-apps screen. Message 103 installs a new MoreAppsAdapter on the static
 * gameList and invalidates it so it redraws; other messages do nothing.
 */
package com.obdatra.game.lib;

import android.os.Handler;
import android.os.Message;

final class MoreAppsHandler extends Handler {

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {

		case 103:
			activity.moreAppsAdapter = new MoreAppsAdapter(activity);
			MoreAppsActivity.gameList
					.setAdapter(activity.moreAppsAdapter);
			MoreAppsActivity.gameList.invalidate();
			break;
		}
	}
	
	MoreAppsHandler(MoreAppsActivity activity) {
		this.activity = activity;
	}
	
	private MoreAppsActivity activity;

}
