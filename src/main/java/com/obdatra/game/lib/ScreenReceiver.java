/*
 * Broadcast receiver tied to a ServiceKeyguard. On screen-on or a connectivity change it runs a
 * promo check, first clearing the Umeng online-update callbacks if the keyguard marks them
 * registered. Resetting that flag makes the clearing happen only once. Any other broadcast only
 * refreshes the Umeng online config.
 */
package com.obdatra.game.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This is for detecting screen state and connectivity changes
 */
final class ScreenReceiver extends BroadcastReceiver {
	ScreenReceiver(ServiceKeyguard keyguard) {
		this.keyguard = keyguard;
	}

	public final void onReceive(Context context, Intent intent) {
		if ("android.intent.action.SCREEN_ON".equals(intent.getAction())
				|| (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))) {
			if (keyguard.callbackRegistered) {
				UmengOnlineUpdateDetector.clearAllCallback(keyguard
						.getApplicationContext());
				keyguard.callbackRegistered = false;
			}
			keyguard.promoNotifier.checkAndNotify();
		} else {
			OnlineHelper.onlyUpdateUmengOnlineConfig(keyguard
					.getApplicationContext());
		}
	}

	private ServiceKeyguard keyguard;
}
