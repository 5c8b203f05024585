/*
 * Click handler that only dismisses the dialog it was built with.
 */
package com.obdatra.game.lib;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {
	private final Dialog dialog;

	public final void onClick(View view) {
		dialog.dismiss();
	}
	
	DismissListener(Dialog dialog) {
		this.dialog = dialog;
	}
}
