/*
 * Click handler that closes the given dialog and then calls the helper's showAdExit with false.
 */
package com.obdatra.game.lib;

import android.app.Dialog;
import android.view.View;

final class DismissAdListener implements View.OnClickListener {
	private final Dialog dialog;
	private final OnlineHelper helper;

	public final void onClick(View view) {
		dialog.dismiss();
		helper.showAdExit(false);
	}

	DismissAdListener(Dialog dialog, OnlineHelper helper) {
		this.dialog = dialog;
		this.helper = helper;
	}
}
