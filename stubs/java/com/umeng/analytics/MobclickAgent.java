package com.umeng.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Stand-in for Umeng's analytics and online config, whose server can't be had. The online config
 * is one JSON object of string params read from the URL in the system property
 * "umeng.online.config" (a file: URL or a loopback http: URL). Analytics only log.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static volatile JSONObject params = new JSONObject();
	private static volatile UmengOnlineConfigureListener listener;

	/**
	 * Reads the params off the main thread, keeps them and hands them to the listener on the main
	 * thread. Without the property, or when the read fails, there are no params and no call.
	 */
	public static void updateOnlineConfig(Context context) {
		final String url = System.getProperty("umeng.online.config", "");
		if (url.isEmpty()) {
			params = new JSONObject();
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject loaded = read(url);
				params = loaded != null ? loaded : new JSONObject();
				if (loaded != null) {
					main.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onDataReceived(loaded);
							}
						}
					});
				}
			}
		}).start();
	}

	private static JSONObject read(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			Log.w(TAG, "online config not read from " + url + ": " + e);
			return null;
		}
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener l) {
		listener = l;
	}

	/** The kept value, or "" when there is none. */
	public static String getConfigParams(Context context, String key) {
		return params.optString(key, "");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onEvent(Context context, String event) {
		Log.i(TAG, "onEvent " + event);
	}
}
