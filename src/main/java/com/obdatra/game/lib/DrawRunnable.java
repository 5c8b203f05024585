/*
 * Runnable that redraws the live wallpaper by calling its engine's draw method.
 */
package com.obdatra.game.lib;

final class DrawRunnable implements Runnable {
	private LiveWallpaperEngine engine;

	DrawRunnable(LiveWallpaperEngine liveWallpaperEngine) {
		engine = liveWallpaperEngine;
	}

	@Override
	public final void run() {
		engine.draw();
	}
}
