/*
 * Wallpaper engine that shows one bitmap, the "ydefaultbg" drawable stretched to the surface size.
 * onSurfaceChanged decodes and scales it. draw fills the canvas black and paints the bitmap at the
 * origin, and offset changes or becoming visible trigger a redraw. The drawRunnable is removed
 * from the wallpaper's handler when the engine is hidden, when the surface goes away, and in
 * onDestroy.
 */
package com.obdatra.game.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

final class LiveWallpaperEngine extends WallpaperService.Engine {
	private final Paint paint;
	private final Runnable drawRunnable;
	private Wallpaper wallpaper;
	private Bitmap wallpaperBitmap;
    
	final void draw() {
		SurfaceHolder holder = getSurfaceHolder();
		Canvas canvas = null;
		// unlockCanvasAndPost runs in finally, and only for a locked canvas, so a draw that throws
		// still releases the surface.
		try {
			canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.save();
				canvas.drawColor(Color.BLACK);
				canvas.drawBitmap(wallpaperBitmap, 0, 0, paint);
				canvas.restore();
			}
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public final void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		setTouchEventsEnabled(true);
	}

	public final void onDestroy() {
		super.onDestroy();
		wallpaper.handler.removeCallbacks(drawRunnable);
		if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
			wallpaperBitmap.recycle();
			wallpaperBitmap = null;
		}
	}

	public final void onOffsetsChanged(float xOffset, float yOffset, 
			float xStep, float yStep, int xPix, int yPix) {
		draw();
	}

	public final void onSurfaceChanged(SurfaceHolder surfaceholder, int format, 
		int width, int height) {
		super.onSurfaceChanged(surfaceholder, format, width, height);
		// The previous bitmap is recycled before a new one is decoded for the new size.
		if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
			wallpaperBitmap.recycle();
			wallpaperBitmap = null;
		}
		
		final int resid = AppUtils.getDrawableId(wallpaper.getApplicationContext(), "ydefaultbg");
		wallpaperBitmap = BitmapFactory.decodeResource(wallpaper.getResources(),
				resid);
		// With filter false the image is stretched without smoothing. For example, a 480x800
		// source on a 720x1200 surface is enlarged 1.5 times each way.
		wallpaperBitmap = Bitmap.createScaledBitmap(wallpaperBitmap,
				width, height, false);
		draw();
	}

	public final void onSurfaceCreated(SurfaceHolder surfaceholder) {
		super.onSurfaceCreated(surfaceholder);
	}

	public final void onSurfaceDestroyed(SurfaceHolder surfaceholder) {
		super.onSurfaceDestroyed(surfaceholder);
		wallpaper.handler.removeCallbacks(drawRunnable);
	}

	public final void onVisibilityChanged(boolean visible) {
		if (visible) {
			draw();
		} else {
			wallpaper.handler.removeCallbacks(drawRunnable);
		}
	}

	LiveWallpaperEngine(Wallpaper wallpaper) {
		// Engine is an inner class of WallpaperService, so the qualified super call binds this
		// engine to the given service.
		wallpaper.super();
		drawRunnable = new DrawRunnable(this);
		paint = new Paint();
		this.wallpaper = wallpaper;
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2.0F);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
	}
	
}
