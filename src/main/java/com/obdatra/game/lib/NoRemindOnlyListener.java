/*
 * Rate-dialog button that saves "dontshowagain" as true and closes MarketHelper.rateDialog,
 * leaving the activity running.
 */
package com.obdatra.game.lib;

import android.app.Activity;
import android.content.DialogInterface;

final class NoRemindOnlyListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public final void onClick(DialogInterface dialog, int which) {
		AppUtils.setBooleanPref(activity, "dontshowagain", true);
		MarketHelper.rateDialog.dismiss();
	}

	NoRemindOnlyListener(Activity activity) {
		this.activity = activity;
	}
}
