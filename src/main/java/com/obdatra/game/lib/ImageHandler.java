/*
 * Passes the bitmap in message.obj, which may be null, to the callback along with the stored view.
 * This runs on the Handler's Looper thread, not the sender's.
 */
package com.obdatra.game.lib;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageHandler extends Handler{
	private final ImageView imageView;
	private final ImageCallback callback;

	@Override
	public final void handleMessage(Message message) {
		if (callback != null) {
			callback.onImageLoaded((Bitmap)message.obj, imageView);
		}
		
	}
	
	

	ImageHandler(AppUtils appUtils, ImageCallback imageCallback, ImageView imageView) {
		callback = imageCallback;
		this.imageView = imageView;
	}
}
