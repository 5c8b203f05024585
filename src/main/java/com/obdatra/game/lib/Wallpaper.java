/*
 * A live wallpaper service; each engine it creates is a LiveWallpaperEngine built around this
 * service.
 */
package com.obdatra.game.lib;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;

public class Wallpaper extends WallpaperService {

    final Handler handler = new Handler();
    
	public Wallpaper() {
		super();
	}
	
	@Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine(this);
	}
	
}
