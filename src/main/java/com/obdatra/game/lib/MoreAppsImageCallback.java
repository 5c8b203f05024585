/*
 * Callback that shows a loaded bitmap in the image view it is given, doing nothing for null.
 */
package com.obdatra.game.lib;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class MoreAppsImageCallback implements ImageCallback {

	@Override
	public final void onImageLoaded(Bitmap imageBitmap, ImageView imageView) {
		if (imageBitmap != null) {
			imageView.setImageBitmap(imageBitmap);
		}
	}

	MoreAppsImageCallback(MoreAppsAdapter adapter) {
	}
}
