/*
 * Callback that sets a loaded bitmap on the image view passed with it, ignoring null results.
 */
package com.obdatra.game.lib;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ExitImageCallback implements ImageCallback {

	public final void onImageLoaded(Bitmap imageBitmap, ImageView imageView) {
		if (imageBitmap != null) {
			imageView.setImageBitmap(imageBitmap);
		}
	}

	ExitImageCallback(ExitAppAdapter exitAppAdapter) {
	}
}
