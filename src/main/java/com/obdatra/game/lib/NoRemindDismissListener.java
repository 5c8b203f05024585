/*
 * Rate-dialog button that closes MarketHelper.rateDialog and saves "dontshowagain" as true,
 * leaving the activity open.
 */
package com.obdatra.game.lib;

import android.app.Activity;
import android.content.DialogInterface;

final class NoRemindDismissListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public final void onClick(DialogInterface dialog, int which) {
		MarketHelper.rateDialog.dismiss();
		AppUtils.setBooleanPref(activity, "dontshowagain", true);
	}

	NoRemindDismissListener(Activity activity) {
		this.activity = activity;
	}
}
