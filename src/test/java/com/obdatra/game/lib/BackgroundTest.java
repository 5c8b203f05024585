/*
 * Checks the background side of the game library: the promo notification that ServiceKeyguard's
 * receiver posts on screen-on or a connectivity change, PromoNotifier's time and network limits,
 * the widget's tap and the wallpaper's drawing. Game serves the online config from a local server.
 * at() moves the default time zone and the stored open times so each case can set the hour and age
 * rules of a promo. Every test starts with no config listeners and restores the zone afterwards.
 */
package com.obdatra.game.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RemoteViews;

import com.obdatra.game.mobile.bottle.shoot.Game;

import java.lang.reflect.Field;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	private static final long HOUR = 3600 * 1000L;
	private final Application context = RuntimeEnvironment.getApplication();
	private final TimeZone zone = TimeZone.getDefault();

	/** A new process: no config listeners are left from another test. */
	@Before
	public void newProcess() {
		UmengOnlineUpdateDetector.clearAllCallback(context);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Makes the local hour now the given one, and the first open and last promo so long ago. */
	private void at(int hour, long firstOpenAgo, long lastPromoAgo) {
		// Picks a zone whose UTC offset gives the wanted local hour. With UTC hour 5 and a wanted
		// hour of 22, the offset is 17, which wraps to -7 because offsets above 14 are reduced by
		// 24, giving "GMT-07:00". The format always writes a sign and two digits.
		int offset = Math.floorMod(hour - (int) (System.currentTimeMillis() / HOUR % 24), 24);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
		long now = System.currentTimeMillis();
		AppUtils.putLongPref(context, "puad_FirstOpenTime", now - firstOpenAgo);
		// A lastPromoAgo of zero stores 0, meaning no promo yet, instead of the current time.
		AppUtils.putLongPref(context, "puad_LastOpenTime", lastPromoAgo == 0 ? 0 : now - lastPromoAgo);
	}

	private Notification promo() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The promo is posted under id 666, so null means no promo was posted.
		return shadowOf(manager).getNotification(666);
	}

	@Test
	public void screenOnPromotesTheFirstNewAppOnceAndItsTapOpensTheMarket() throws Exception {
		Game.install("com.example.owned");
		// owned is installed, offered was already tapped, and the short entry has only two fields.
		// That leaves the puzzle game as the first candidate.
		AppUtils.putStringPref(context, "pu_ad_hasclickedmap", ";com.example.offered");
		Game.serve("{'pu0':'com.example.owned;Owned;Installed.','pu1':'com.example.offered;Offered;Before.',"
				+ "'pu2':'com.example.short;Short','pu3':'com.example.puzzle;Puzzle Blast;Play tonight!',"
				+ "'pu4':'com.example.golf;Mini Golf;Putt!'}");
		ServiceKeyguard service = Robolectric.buildService(ServiceKeyguard.class).create().get();
		Game.awaitConfig(context);
		// 22:00 local time, first opened 21 hours ago and no promo yet: the evening case in which
		// a promo is due.
		at(22, 21 * HOUR, 0);
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		Game.settle();
		// The service's flag must be cleared once the screen-on broadcast has been handled.
		assertFalse(service.callbackRegistered);
		Notification notification = promo();
		assertEquals(AppUtils.getDrawableId(context, "gstar"), notification.icon);
		assertEquals("Puzzle Blast", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Play tonight!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		notification.contentIntent.send();
		assertEquals("market://details?id=com.example.puzzle", shadowOf(context).getNextStartedActivity().getDataString());

		// Clearing the last promo time lets a second promo through at once. It goes to the next
		// candidate, so the game promoted first is not offered again.
		AppUtils.putLongPref(context, "puad_LastOpenTime", 0);
		context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		Game.settle();
		assertEquals("Mini Golf", promo().extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void screenOffOnlyRefreshesTheConfig() throws Exception {
		Game.serve("{'pu0':'com.example.puzzle;Puzzle Blast;Play tonight!'}");
		Robolectric.buildService(ServiceKeyguard.class).create();
		Game.awaitConfig(context);
		// Removing the listeners and the umeng_updated flag makes any fresh load started by the
		// screen-off broadcast visible through the flag.
		UmengOnlineUpdateDetector.clearAllCallback(context);
		context.getSharedPreferences("apprater", 0).edit().remove("umeng_updated").commit();
		at(22, 21 * HOUR, 0);
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Game.settle();
		Game.awaitConfig(context);
		assertTrue(AppUtils.getBooleanPref(context, "umeng_updated", false));
		assertNull(promo());
	}

	@Test
	public void noPromoOutsideTheEveningTooSoonOrOffline() throws Exception {
		Game.serve("{'pu0':'com.example.puzzle;Puzzle Blast;Play tonight!'}");
		OnlineHelper.onlyUpdateUmengOnlineConfig(context);
		Game.awaitConfig(context);
		PromoNotifier notifier = new PromoNotifier(context);
		// Each row is the local hour, the hours since first open and the hours since the last
		// promo. Noon, only 19 hours after first open, and a promo 5 hours ago each block the
		// promo.
		long[][] cases = {{12, 21, 0}, {22, 19, 0}, {22, 21, 5}};
		for (long[] c : cases) {
			at((int) c[0], c[1] * HOUR, c[2] * HOUR);
			notifier.checkAndNotify();
			assertNull(c[0] + "h " + c[1] + "h " + c[2] + "h", promo());
		}
		// With the prefs cleared and no network, no promo is posted, yet the check stores a new
		// first-open time.
		context.getSharedPreferences("apprater", 0).edit().clear().commit();
		Game.offline();
		notifier.checkAndNotify();
		assertNull(promo());
		assertTrue(AppUtils.getLongPref(context, "puad_FirstOpenTime", 0) > 0);
	}

	@Test
	public void widgetClickStartsTheGameInANewTask() throws Exception {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int id = shadowOf(manager).createWidget(Widget.class, AppUtils.getLayoutId(context, "widget"));
		// A new process, where a tap arrives before any onUpdate: the views it pushes start the game too.
		Field views = Widget.class.getDeclaredField("views");
		views.setAccessible(true);
		views.set(null, null);
		View widget = shadowOf(manager).getViewFor(id);
		for (int tap = 0; tap < 2; tap++) {
			widget.findViewById(AppUtils.getViewId(context, "widget_image")).performClick();
			Game.settle();
			Intent started = shadowOf(context).getNextStartedActivity();
			assertEquals("com.obdatra.game.mobile.bottle.shoot.UnityPlayerNativeActivity", started.getComponent().getClassName());
			assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			// The second tap goes through the views the widget pushed after the first tap, read
			// back from the static field and inflated again.
			widget = ((RemoteViews) views.get(null)).apply(context, null);
		}
	}

	@Test
	public void wallpaperDrawsTheScaledBackgroundAndRedraws() throws Exception {
		WallpaperService.Engine engine = Robolectric.setupService(Wallpaper.class).onCreateEngine();
		// The system allows drawing once it has made the surface.
		Field allowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
		allowed.setAccessible(true);
		allowed.set(engine, true);
		SurfaceHolder holder = engine.getSurfaceHolder();
		// A 30 x 50 surface, so the background is expected scaled to exactly that size.
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 30, 50);
		engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, 100, 0);
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(false);
		Canvas canvas = holder.lockCanvas();
		String drawn = ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDescription();
		holder.unlockCanvasAndPost(canvas);
		String once = "draw color -16777216\nBitmap for resource:com.obdatra.game.mobile.bottle.shoot:drawable/ydefaultbg scaled to 30 x 50";
		// Every callback drew onto the same shadow canvas, so its description holds one
		// fill-and-bitmap frame per draw, three in all.
		assertEquals(once + once + once, drawn);
		Field field = engine.getClass().getDeclaredField("wallpaperBitmap");
		field.setAccessible(true);
		Bitmap bitmap = (Bitmap) field.get(engine);
		// The bitmap is read reflectively before destroying, because onDestroy must recycle it.
		engine.onDestroy();
		assertTrue(bitmap.isRecycled());
	}
}
