/*
 * Rate-dialog button that closes MarketHelper.rateDialog and saves "dontshowagain" as true. It
 * then starts rating through MarketHelper.startRate, logs the Umeng event "clickrate_exit", and
 * finishes the activity.
 */
package com.obdatra.game.lib;

import android.app.Activity;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class RateExitListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public final void onClick(DialogInterface dialog, int which) {
		MarketHelper.rateDialog.dismiss();
		AppUtils.setBooleanPref(activity, "dontshowagain", true);
		MarketHelper.startRate(activity);
		MobclickAgent.onEvent(activity, "clickrate_exit");
		activity.finish();
	}

	RateExitListener(Activity activity) {
		this.activity = activity;
	}
}
