/*
 * Rate-dialog button that closes MarketHelper.rateDialog, saves "dontshowagain" as true, then
 * hands the activity to MarketHelper.startRate.
 */
package com.obdatra.game.lib;

import android.app.Activity;
import android.content.DialogInterface;

final class NoRemindRateListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public final void onClick(DialogInterface dialog, int which) {
		MarketHelper.rateDialog.dismiss();
		AppUtils.setBooleanPref(activity, "dontshowagain", true);
		MarketHelper.startRate(activity);
	}

	NoRemindRateListener(Activity activity) {
		this.activity = activity;
	}
}
