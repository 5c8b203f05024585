/*
 * Listener that passes each non-null JSON config it receives to OnlineHelper.applyOnlineConfig,
 * using the Context given at construction; null data is ignored.
 */
package com.obdatra.game.lib;

import android.content.Context;

import org.json.JSONObject;

final class ContextConfigHandler implements OnConfigListener {
  private final Context context;

  ContextConfigHandler(Context context) {
    this.context = context;
  }

  @Override
  public final void onConfigReceived(JSONObject data) {
    if (data != null) {
      OnlineHelper.applyOnlineConfig(context, data);
    }
  }
}
