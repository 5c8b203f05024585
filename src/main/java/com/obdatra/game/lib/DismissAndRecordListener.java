/*
 * Closes the helper's current dialog and records the app as shown in the "haveshowedapp"
 * preference.
 */
package com.obdatra.game.lib;

import android.content.DialogInterface;

final class DismissAndRecordListener implements DialogInterface.OnClickListener {
	private final AppInfo appInfo;

	DismissAndRecordListener(OnlineHelper helper, AppInfo appInfo) {
		this.helper = helper;
		this.appInfo = appInfo;
	}

	public final void onClick(DialogInterface dialog, int which) {
		helper.dialog.dismiss();
		String haveShowed = AppUtils.getStringPref(helper.activity, "haveshowedapp", "");
		// The stored list is semicolon-separated and begins with a separator. For example, an
		// empty value plus "a.b" gives ";a.b", and adding "c.d" then gives ";a.b;c.d".
		AppUtils.putStringPref(helper.activity, "haveshowedapp", haveShowed + ";" + appInfo.packageName);
	}

	private OnlineHelper helper;
}
