/*
 * Config listener that applies non-null data to the helper's activity, marks it done in
 * preferences, then starts the helper's opening ad.
 */
package com.obdatra.game.lib;

import org.json.JSONObject;

final class UmengConfigHandler implements OnConfigListener {
  private OnlineHelper onlineHelper;

  UmengConfigHandler(OnlineHelper helper) {
    onlineHelper = helper;
  }

  @Override
  public final void onConfigReceived(JSONObject data) {
    if (data != null) {
      OnlineHelper.applyOnlineConfig(onlineHelper.activity, data);
      // Stored before showAdBegin runs, so the flag is already set when the ad flow starts.
      AppUtils.setBooleanPref(onlineHelper.activity, "umeng_updated", true);
      onlineHelper.showAdBegin();
    }
  }
}
