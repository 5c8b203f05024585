/*
 * Receives a loaded bitmap, which may be null, together with its target image view.
 */
package com.obdatra.game.lib;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallback {
	
	 public abstract void onImageLoaded(Bitmap bitmap, ImageView imageview);

}
