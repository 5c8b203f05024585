/*
 * Rate-dialog button that first saves "dontshowagain" as true, then closes MarketHelper.rateDialog
 * and finishes the given activity.
 */
package com.obdatra.game.lib;

import android.app.Activity;
import android.content.DialogInterface;

final class NoRemindExitListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public final void onClick(DialogInterface dialog, int which) {
		AppUtils.setBooleanPref(activity, "dontshowagain", true);
		MarketHelper.rateDialog.dismiss();
		activity.finish();
	}

	NoRemindExitListener(Activity activity) {
		this.activity = activity;
	}
}
