/*
 * Background loader that downloads a URL's bitmap, caches it on success, and posts the result to
 * the handler as message.obj.
 */
package com.obdatra.game.lib;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageLoadThread extends Thread {
	private final String url;
	private final Handler handler;
	private AppUtils imageLoader;
	
	
	@Override
	public final void run() {
		Bitmap bitmap = imageLoader.downloadBitmap(url);
		// If the download fails, a cached copy is sent instead, or null when none is cached.
		if (bitmap == null) {
			bitmap = (Bitmap)UpdateOnlineAppsHelper.imageCache.get(url);
		} else {
			UpdateOnlineAppsHelper.imageCache.put(url, bitmap);
		}
		Message message = handler.obtainMessage(0, bitmap);
		handler.sendMessage(message);
	}

	ImageLoadThread(AppUtils appUtils, String url, Handler handler) {
		imageLoader = appUtils;
		this.url = url;
		this.handler = handler;
	}
}
