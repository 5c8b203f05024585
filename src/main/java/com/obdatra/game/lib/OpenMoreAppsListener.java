/*
 * Click handler that closes its dialog and then starts MoreAppsActivity from the stored activity.
 */
package com.obdatra.game.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class OpenMoreAppsListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Activity activity;

	public final void onClick(View view) {
		dialog.dismiss();
		// Because the intent is explicit, MoreAppsActivity must be declared in the manifest for
		// this start to work.
		Intent intent = new Intent(activity, MoreAppsActivity.class);
		activity.startActivity(intent);
	}

	OpenMoreAppsListener(Dialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}
}
