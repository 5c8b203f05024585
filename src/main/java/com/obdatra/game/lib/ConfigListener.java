/*
 * Receives online config from the Umeng SDK. A non-null result is stored in
 * UmengOnlineUpdateDetector, flagged as received, then forwarded to its listeners.
 */
package com.obdatra.game.lib;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

final class ConfigListener implements UmengOnlineConfigureListener {
	public final void onDataReceived(JSONObject config) {
		if (config != null) {
			UmengOnlineUpdateDetector.onlineConfig = config;
			UmengOnlineUpdateDetector.setConfigReceived(true);
			UmengOnlineUpdateDetector.notifyConfigListeners(config);
		}
	}
}
