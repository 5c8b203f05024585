/*
 * Rate-dialog button that closes MarketHelper.rateDialog, saves "dontshowagain" as true, then
 * finishes the activity it was created with.
 */
package com.obdatra.game.lib;

import android.app.Activity;
import android.content.DialogInterface;

final class NoRemindFinishListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public final void onClick(DialogInterface dialog, int which) {
		MarketHelper.rateDialog.dismiss();
		AppUtils.setBooleanPref(activity, "dontshowagain", true);
		activity.finish();
	}

	NoRemindFinishListener(Activity activity) {
		this.activity = activity;
	}
}
