/*
 * Shows a bitmap loaded for an ad dialog: when it is non-null, the icon view given at construction
 * is made visible and set to it.
 */
package com.obdatra.game.lib;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class AdImageCallback implements ImageCallback {
	private final ImageView iconView;

	@Override
	public final void onImageLoaded(Bitmap imageBitmap, ImageView imageView) {
		if (imageBitmap != null) {
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageBitmap(imageBitmap);
		}
	}

	AdImageCallback(AdDialogRunnable adDialogRunnable, ImageView iconView) {
		this.iconView = iconView;
	}
}
