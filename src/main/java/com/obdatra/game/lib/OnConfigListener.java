/*
 * Callback for receiving an online configuration as a JSON object.
 */
package com.obdatra.game.lib;

import org.json.JSONObject;

public interface OnConfigListener {
	public abstract void onConfigReceived(JSONObject config);
}
