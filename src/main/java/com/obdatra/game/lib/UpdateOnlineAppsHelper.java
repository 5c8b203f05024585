/*
 * Builds three static lists of promoted apps from Umeng config params named tag plus index:
 * enter0-4, exit0-4 and top0-9. run calls publish, which rebuilds the lists and sends messages
 * 101, 102 and 103 to the handler for the enter, exit and top lists when each is non-empty. The
 * constructor registers a ConfigListenerAdapter for this helper.
 */
package com.obdatra.game.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class UpdateOnlineAppsHelper implements Runnable {
	public static ArrayList<AppInfo> enterApps = new ArrayList<AppInfo>();
	public static ArrayList<AppInfo> exitApps = new ArrayList<AppInfo>();
	public static ArrayList<AppInfo> topApps = new ArrayList<AppInfo>();
	/**
	 * Holds up to 10 bitmaps keyed by icon URL. It is shared with AppUtils.loadImage.
	 */
	public static WeakLruCache imageCache = new WeakLruCache(10);

	private Context context;
	private Handler handler = null;

	public UpdateOnlineAppsHelper(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		UmengOnlineUpdateDetector.addCallback(this.context,
				new ConfigListenerAdapter(this));
	}

	final void publish() {
		loadAllApps();
		if (handler != null) {
			if (enterApps.size() > 0)
				handler.sendEmptyMessage(101);
			if (exitApps.size() > 0)
				handler.sendEmptyMessage(102);
			if (topApps.size() > 0)
				handler.sendEmptyMessage(103);
		}
	}

	// load apps along with images as needed according to tag
	private void loadApps(String tag, int count, ArrayList<AppInfo> dest,
			boolean loadImages) {
		ArrayList<AppInfo> tmpApps = new ArrayList<AppInfo>();
		for (int i = 0; i < count; ++i) {
			String app_info = MobclickAgent.getConfigParams(context, tag + i);
			// Each param has the form "package;title;iconUrl;description". An entry with fewer
			// than four fields, an empty package or an already installed package is skipped.
			String[] infos = app_info.split(";");
			if (infos == null || infos.length < 4 || infos[0].equals("")
					|| AppUtils.isPackageInstalled(context, infos[0]))
				continue;
			AppInfo appInfo = new AppInfo(this);
			appInfo.packageName = infos[0];
			appInfo.title = infos[1];
			appInfo.iconUrl = infos[2];
			appInfo.description = infos[3];
			tmpApps.add(appInfo);
			// images load in parallel, with lowest priority
			if (loadImages) {
				AppUtils utils = new AppUtils();
				String packageName = appInfo.packageName;
				String imageUrl = appInfo.iconUrl;
				if (!imageUrl.equals("")
						&& imageCache.get(imageUrl) == null) {
					String name = packageName.replace(".", "_");
					// find in drawable resources first
					int id = context.getResources().getIdentifier(name,
							"drawable", context.getPackageName());
					if (id != 0) {
						Bitmap bm = BitmapFactory.decodeResource(
								context.getResources(), id);
						// add to cache
						imageCache.put(imageUrl, bm);
					} else {
						// Fetched on a minimum-priority thread that is not awaited, so icons may
						// still be loading when publish sends its messages.
						Thread thread = new ImageCacheThread(utils, imageUrl);
						thread.setPriority(Thread.MIN_PRIORITY);
						// lowest priority, async load&cache,
						// but do not notify caller
						// if canceled, the remaining impact is minimal
						thread.start();
					}
				}
			}
		}
		// apply all updates
		dest.clear();
		// The entries are built in tmpApps and copied in at the end, so a list keeps its old
		// contents until parsing finishes.
		dest.addAll(tmpApps);
	}

	/**
	 * The order matters: exit gets enter prepended, then top gets the combined exit list
	 * prepended. With 2 enter, 1 exit and 3 top apps, exitApps holds 3 and topApps holds 6.
	 */
	private synchronized void loadAllApps() {
		loadApps("enter", 5, enterApps, false);
		loadApps("exit", 5, exitApps, true);
		loadApps("top", 10, topApps, true);
		exitApps.addAll(0, enterApps);
		topApps.addAll(0, exitApps);
	}

	@Override
	public void run() {
		publish();
	}

}
