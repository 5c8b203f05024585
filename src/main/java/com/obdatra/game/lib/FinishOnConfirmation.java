/*
 * MobileCore callback that finishes the OnlineHelper's activity on any confirmation, whatever TYPE
 * value arrives.
 */
package com.obdatra.game.lib;

import com.ironsource.mobilcore.CallbackResponse;

final class FinishOnConfirmation implements CallbackResponse {
  private OnlineHelper onlineHelper;

  FinishOnConfirmation(OnlineHelper helper) {
    onlineHelper = helper;
  }

  @Override
  public final void onConfirmation(TYPE type) {
    onlineHelper.activity.finish();
  }
}
