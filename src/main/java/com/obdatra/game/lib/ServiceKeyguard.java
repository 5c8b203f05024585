package com.obdatra.game.lib;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Stays in the background to check for a promo when the screen comes on or the connectivity
 * changes; ScreenReceiver does the work.
 */
public class ServiceKeyguard extends Service {
	PromoNotifier promoNotifier;
	boolean callbackRegistered;
	private ScreenReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		promoNotifier = new PromoNotifier(this);
		receiver = new ScreenReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(receiver, filter);
		OnlineHelper.onlyUpdateUmengOnlineConfig(this);
		callbackRegistered = true;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
