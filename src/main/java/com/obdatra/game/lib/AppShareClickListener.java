package com.obdatra.game.lib;

import android.content.DialogInterface;

// "Yes" button of the promotion dialog: records the app as shown and opens its market page
final class AppShareClickListener implements DialogInterface.OnClickListener {
	private final AppInfo app;
	private OnlineHelper owner;
	
	AppShareClickListener(OnlineHelper owner, final AppInfo app) {
		this.owner = owner;
		this.app = app;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses the dialog held in OnlineHelper.dialog, so that field must be set before this
		// button can be pressed.
		owner.dialog.dismiss();
		
		String haveshowed = AppUtils.getStringPref(owner.activity, "haveshowedapp",
				"");
		// Appends ";package", so the stored list starts with ";", e.g. ";com.a;com.b".
		haveshowed = haveshowed + ";" + app.packageName;
		AppUtils.putStringPref(owner.activity, "haveshowedapp", haveshowed);
		MarketHelper.showApp(owner.activity, app.packageName, false);
	}
}
