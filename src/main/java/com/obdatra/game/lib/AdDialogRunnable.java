/*
 * Builds and shows an ad dialog for one app, keeping it in the helper's dialog field so button
 * listeners such as DismissAndRecordListener can close it later. After showing, it tints the
 * positive button green and loads the app's icon.
 */
package com.obdatra.game.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

final class AdDialogRunnable implements Runnable {
	private final AlertDialog.Builder builder;
	private final AppInfo appInfo;
	private final ImageView iconView;

	public final void run() {
		helper.dialog = builder.create();
		// show() must come before getButton(BUTTON_POSITIVE), because AlertDialog builds
		// its buttons when it is first shown.
		helper.dialog.show();
		helper.dialog.getButton(DialogInterface.BUTTON_POSITIVE).getBackground()
				.setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
		
		// icon
		final ImageCallback callback = new AdImageCallback(this, iconView);
		// A non-null return means the icon is ready now. Otherwise the AdImageCallback may fill
		// the same view later. Both paths make the view visible before setting the bitmap.
		Bitmap iconImage = new AppUtils().loadImage(helper.activity, appInfo.packageName, appInfo.iconUrl, null, callback);
		if (iconImage != null) {
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageBitmap(iconImage);
		}
	}

	AdDialogRunnable(OnlineHelper helper, AlertDialog.Builder builder, AppInfo appInfo, ImageView iconView) {
		this.helper = helper;
		this.builder = builder;
		this.appInfo = appInfo;
		this.iconView = iconView;
	}

	private OnlineHelper helper;

}
