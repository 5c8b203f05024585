/*
 * Keeps a static list of listeners for the Umeng online config. The first registration, counting
 * from start or from the last clearAllCallback, asks MobclickAgent to fetch the config and
 * installs a ConfigListener. Later registrations get the stored config at once, but only when
 * configLoaded and onlineConfig are both set. notifyConfigListeners calls every listener in
 * registration order.
 */
package com.obdatra.game.lib;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class UmengOnlineUpdateDetector {

	// keep all the callbacks
	static ArrayList<OnConfigListener> callbacks = new ArrayList<OnConfigListener>();
	// all the retrieved data is here, expecting multiple reference to it
	static JSONObject onlineConfig = null;
	// notify all callbacks if true
	static boolean configLoaded = false;

	public static void addCallback(Context context,
			OnConfigListener callback) {
		Context appContext = context.getApplicationContext();
		// Duplicates are found with equals, so one listener is never called twice per
		// notification.
		if (callbacks.contains(callback)) {
			Log.w("UmengOnlineUpdateDetector", "Duplicated registerCallback:"
					+ callback);
			return;
		}
		callbacks.add(callback);
		if (configLoaded && onlineConfig != null) {
			callback.onConfigReceived(onlineConfig);
		}
		if (callbacks.size() == 1) {
			// first callback, so try load
			MobclickAgent.updateOnlineConfig(appContext);
			MobclickAgent.setOnlineConfigureListener(new ConfigListener());
		}
	}

	static void setConfigReceived(boolean received) {
		configLoaded = received;
	}

	static void notifyConfigListeners(JSONObject config) {
		for (int i = 0; i < callbacks.size(); ++i) {
			callbacks.get(i).onConfigReceived(config);
		}
	}

	public static void clearAllCallback(Context context) {
		callbacks.clear();
		onlineConfig = null;
		configLoaded = false;
	}

}
