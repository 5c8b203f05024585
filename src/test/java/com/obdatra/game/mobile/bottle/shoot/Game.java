/*
 * Test fixture that plays the config server and the device. serve() starts one local HTTP server
 * on first use, swaps the body it returns, and points the umeng.online.config property at it.
 * launch() builds the game activity and, when that property is set, waits for the config through
 * awaitConfig, until and settle, all of which pump the main looper. The static server, body and
 * hit counts are shared by every test in the JVM.
 */
package com.obdatra.game.mobile.bottle.shoot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.obdatra.game.lib.UmengOnlineUpdateDetector;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Plays the server, the device and Unity's scripts for the tests. */
public final class Game {
	/**
	 * Requests per path, written from the server's thread, hence a concurrent map. Tests clear it
	 * before counting.
	 */
	public static final Map<String, Integer> hits = new ConcurrentHashMap<>();
	private static String config = "{}";
	private static HttpServer server;

	/** Serves the config (single quotes allowed) and /icon.png on 127.0.0.1 for the next load. */
	public static String serve(String json) throws Exception {
		config = json;
		if (server == null) {
			byte[] icon = Files.readAllBytes(Paths.get("src/main/res/drawable/gstar.png"));
			// Port 0 lets the system pick a free port. Later calls reuse this server and only
			// change the body.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				String path = exchange.getRequestURI().getPath();
				hits.merge(path, 1, Integer::sum);
				// Any path starting with /icon gets the PNG bytes. Every other path, /config and
				// /bundled.png alike, gets the current config text.
				byte[] body = path.startsWith("/icon") ? icon : config.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();
		}
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The game reads its config URL from this property. The returned base lets tests build
		// icon URLs on the same server.
		System.setProperty("umeng.online.config", base + "/config");
		return base;
	}

	public static void noConfig() {
		System.clearProperty("umeng.online.config");
	}

	/** Launches the game as the launcher does and waits for its online config, if any. */
	public static ActivityController<UnityPlayerNativeActivity> launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obdatra.game.mobile.bottle.shoot");
		ActivityController<UnityPlayerNativeActivity> game = Robolectric
				.buildActivity(UnityPlayerNativeActivity.class, intent).setup();
		// Skipped after noConfig(), so a launch without a server does not wait on a load.
		if (System.getProperty("umeng.online.config") != null) {
			awaitConfig(game.get());
		}
		settle();
		return game;
	}

	/** Runs the main looper until the online config being loaded has reached every listener. */
	public static void awaitConfig(Context context) {
		final boolean[] received = {false};
		// The one-element array lets the lambda set the flag. A listener added after a finished
		// load is called at once, so this then returns quickly.
		UmengOnlineUpdateDetector.addCallback(context, config -> received[0] = true);
		until(() -> received[0]);
	}

	/** Runs the main looper until the condition holds, or ten seconds pass. */
	public static void until(BooleanSupplier condition) {
		// 100 rounds of settle at about 100 ms each make the ten seconds. On timeout it returns
		// quietly, and the caller's asserts fail instead.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			settle();
		}
	}

	/** Runs the main looper while background threads finish. */
	public static void settle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Each 20 ms sleep lets background threads post to the main looper before the next
				// idle. The final idle runs whatever arrived during the last sleep.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing both the Wi-Fi and the mobile network info leaves the app with no connection.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	public static void install(String packageName) {
		// A PackageInfo holding only the name is enough for the app's installed checks.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** What a stand-in logged under its tag. */
	public static List<String> log(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	public static String nextStarted(android.app.Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Consumes the next started-activity intent and returns its data URI, or null when none
		// was started.
		return intent == null ? null : intent.getDataString();
	}
}
