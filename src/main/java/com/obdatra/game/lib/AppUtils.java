/*
 * Static helpers for the library: read and write values in the private "apprater" preferences
 * file, look up resource ids by name, check connectivity and installed packages, and fetch
 * bitmaps. Each preference getter tests contains() first and returns def for an absent key, and
 * each putter commits at once. loadImage is the only instance method. It tries the shared
 * UpdateOnlineAppsHelper.imageCache, then a bundled drawable, then a background thread.
 */
package com.obdatra.game.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppUtils {

	/**
	 * getIdentifier returns 0 when the package has no drawable of that name, so callers must treat
	 * 0 as "not found".
	 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	/**
	 * An absent key reads as def.
	 */
	public static long getLongPref(Context context, String key, long def) {
		// Every helper here uses the same "apprater" file, so keys such as "haveshowedapp" and
		// "umeng_updated" share one namespace across the library.
		SharedPreferences prefs = context.getSharedPreferences("apprater",
				Context.MODE_PRIVATE);

		if (prefs.contains(key)) {
			return prefs.getLong(key, def);
		} else {
			return def;
		}
	}

	/**
	 * Returns null when the URL is malformed, the request fails, or the server sends no
	 * Content-Length (-1). Otherwise the body is read into an array of exactly that size and
	 * decoded.
	 */
	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(url)
					.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.connect();
			int contentLength;
			InputStream inputStream;
			byte[] content;
			int readed;
			int readsSoFar;

			inputStream = urlConnection.getInputStream();
			contentLength = urlConnection.getContentLength();
			if (contentLength != -1) {
				content = new byte[contentLength];
				byte[] buffer = new byte[512];
				readsSoFar = 0;
				while (readsSoFar < contentLength) {
					// Each read asks for at most the bytes still missing, so content cannot
					// overflow. For a length of 1300, the reads take 512, 512, then 276.
					readed = inputStream.read(buffer, 0,
							Math.min(buffer.length, contentLength - readsSoFar));
					// A read of -1 at end of stream stops the loop, so a body shorter than its
					// declared length cannot make it spin.
					if (readed <= 0) {
						break;
					}
					System.arraycopy(buffer, 0, content, readsSoFar, readed);
					readsSoFar += readed;
				}
				// BitmapFactory returns null when the bytes are not a decodable image, so a null
				// result does not always mean a network failure.
				return BitmapFactory.decodeByteArray(content, 0, content.length);
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Releases the connection and its stream, read or not.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return null;
	}

	public static String getStringPref(Context context, String key, String def) {
		SharedPreferences prefs = context.getSharedPreferences("apprater",
				Context.MODE_PRIVATE);
		if (prefs.contains(key)) {
			return prefs.getString(key, def);
		} else {
			return def;
		}
	}

	public static void setBooleanPref(Context context, String key, boolean v) {
		SharedPreferences.Editor editor = getPrefsEditor(context);
		editor.putBoolean(key, v);
		// commit() writes synchronously on the calling thread, and so does each put helper below.
		editor.commit();
	}

	/**
	 * A network that is still CONNECTING counts as available. getNetworkInfo can return null for a
	 * radio type the device lacks, hence the null checks.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifi != null) {
			NetworkInfo.State wifiState = wifi.getState();
			if (wifiState == NetworkInfo.State.CONNECTED
					|| wifiState == NetworkInfo.State.CONNECTING)
				haveConnectedWifi = true;
		}
		if (mobile != null) {
			NetworkInfo.State mobileState = mobile.getState();
			if (mobileState == NetworkInfo.State.CONNECTED
					|| mobileState == NetworkInfo.State.CONNECTING)
				haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string",
				context.getPackageName());
	}

	private static SharedPreferences.Editor getPrefsEditor(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater",
				Context.MODE_PRIVATE);
		return prefs.edit();
	}

	public static void putLongPref(Context context, String key, long v) {
		SharedPreferences.Editor editor = getPrefsEditor(context);
		editor.putLong(key, v);
		editor.commit();
	}

	public static void putStringPref(Context context, String key, String v) {
		SharedPreferences.Editor editor = getPrefsEditor(context);
		editor.putString(key, v);
		editor.commit();
	}

	public static boolean getBooleanPref(Context context, String key, boolean def) {
		SharedPreferences prefs = context.getSharedPreferences("apprater",
				Context.MODE_PRIVATE);
		if (prefs.contains(key)) {
			return prefs.getBoolean(key, def);
		} else {
			return def;
		}
	}

	public static int getViewId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id",
				context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout",
				context.getPackageName());
	}

	public static boolean isPackageInstalled(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		try {
			// Only the NameNotFoundException matters here; it is the sole signal that the package
			// is absent.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Returns a bitmap at once on a cache or drawable hit. Otherwise it returns null and hands a
	 * new ImageHandler, holding imageCallback and imageView, to a loader thread.
	 */
	public final Bitmap loadImage(Context context, String packagename,
			String imageUrl, ImageView imageView, ImageCallback imageCallback) {
		// An empty URL means the app has no icon, and no thread is started. A null URL would throw
		// here.
		if (imageUrl.equals("")) {
			return null;
		}
		if (UpdateOnlineAppsHelper.imageCache.get(imageUrl) != null) {
			Bitmap bm = (Bitmap) UpdateOnlineAppsHelper.imageCache
					.get(imageUrl);
			if (bm != null) {
				return bm;
			}
		}

		// the handler should always tied to main thread?
		ImageHandler handler = new ImageHandler(this, imageCallback, imageView);

		// find in drawable resources first
		String name = packagename.replace(".", "_");
		// The drawable is named after the package with dots replaced, so "com.example.game" looks
		// for "com_example_game". A bundled icon wins over the network and is cached under the URL
		// key.
		int id = context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
		if (id != 0) {
			Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
					id);
			// add to cache
			UpdateOnlineAppsHelper.imageCache.put(imageUrl, bm);
			return bm;
		}

		// Started at maximum priority because a view is waiting on it, unlike the minimum-priority
		// prefetch in UpdateOnlineAppsHelper.
		Thread thread = new ImageLoadThread(this, imageUrl, handler);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
		return null;
	}

}
