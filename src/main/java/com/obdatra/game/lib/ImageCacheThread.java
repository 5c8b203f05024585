/*
 * Downloads one bitmap off the calling thread. Only if the download succeeds, it stores the bitmap
 * in UpdateOnlineAppsHelper's shared image cache, keyed by URL.
 */
package com.obdatra.game.lib;

import android.graphics.Bitmap;

final class ImageCacheThread extends Thread {
    private final String url;
    private AppUtils imageLoader;
    
    @Override
    public final void run() {
    	Bitmap bitmap = imageLoader.downloadBitmap(url);
    	if (bitmap != null) {
    		UpdateOnlineAppsHelper.imageCache.put(url, bitmap);
    	}
    }


ImageCacheThread(AppUtils appUtils, String url) {
	imageLoader = appUtils;
	this.url = url;
}
    
}
