package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/** Stand-in for Umeng's online config listener: told the params as one JSON object. */
public interface UmengOnlineConfigureListener {
	void onDataReceived(JSONObject data);
}
