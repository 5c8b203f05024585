/*
 * Posts at most one market-promotion notification per call to checkAndNotify. The method records
 * the first-open time, then, when the network is up, reads the Umeng parameters pu0 to pu9. It
 * keeps apps that were neither promoted before nor installed, and, if the time rules pass,
 * notifies about the first one. Promoted packages and the last promo time are kept in preferences,
 * so they persist across runs.
 */
package com.obdatra.game.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class PromoNotifier {
	private final static String firstOpenKey = "puad_FirstOpenTime";
	private final static String lastOpenKey = "puad_LastOpenTime";
	private static int notificationId = 666;

	private int icon;

	private NotificationManager notificationManager;

	/**
	 * pendingApps is static, so it is shared by all instances and refilled on each check.
	 */
	private static ArrayList<PromoEntry> pendingApps = new ArrayList<PromoEntry>();

	/**
	 * Parsed from the "pu_ad_hasclickedmap" preference for lookups, while clickedList keeps the
	 * raw string that new names are appended to.
	 */
	private HashMap<String, Boolean> clickedSet = new HashMap<String, Boolean>();
	private String clickedList;
	private Context context;

	public PromoNotifier(Context context) {
		this.context = context.getApplicationContext();
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		icon = AppUtils.getDrawableId(context, "gstar");
	}
	
	public final void checkAndNotify() {
		
		// set firstOpenTime if not set before
		long firstOpen = AppUtils.getLongPref(context, firstOpenKey, 0);
		
		if (firstOpen == 0) {
			AppUtils.putLongPref(context, firstOpenKey, Calendar.getInstance().getTime().getTime());
		}
		
		if (!AppUtils.isNetworkAvailable(context)) {
			return;
		}
		
		clickedList = AppUtils.getStringPref(context, "pu_ad_hasclickedmap","");
		clickedSet.clear();
		
		// Empty pieces are skipped. For example, ";a.b;c.d" splits into "", "a.b" and "c.d", and
		// only the two names are added.
		for (String clickedPackage: clickedList.split(";")) {
			if (!clickedPackage.equals("")) {
				clickedSet.put(clickedPackage, true);
			}
		}

		ArrayList<PromoEntry> temp = new ArrayList<PromoEntry>();
		
		// Each parameter is read as "package;title;message". A value with fewer than three fields
		// yields no entry, and fields past the third are ignored.
		for (int i = 0; i < 10; i++) {
			String appId = "pu" + i;
			String config = MobclickAgent.getConfigParams(context, appId);
			String infos[] = config.split(";");

			if (infos != null && infos.length >= 3) {
				 PromoEntry entry = new PromoEntry(this);
				 entry.packageName = infos[0];
				 entry.title = infos[1];
				 entry.message = infos[2];
				 
				 // Skips blank package names, packages already recorded as promoted, and apps
				 // already installed on the device.
				 if (!entry.packageName.equals("")
						 && !clickedSet.containsKey(entry.packageName)
						 && !AppUtils.isPackageInstalled(context, entry.packageName)) {
					 temp.add(entry);
				 }
			}

		}
		pendingApps.clear();
		pendingApps.addAll(temp);

		// get the cached lastOpenTime
		long lastOpen = AppUtils.getLongPref(context,lastOpenKey, 0);
		// Re-read so that on the very first check the time just stored is used instead of the
		// earlier 0.
		firstOpen = AppUtils.getLongPref(context, firstOpenKey, 0);
		long currentTime = Calendar.getInstance().getTime().getTime();
		int currentHour = Calendar.getInstance().getTime().getHours();
		
		// Dividing milliseconds by 3,600,000 gives hours, so 127,800,000 ms becomes 35.5 hours.
		float hoursSinceFirstOpen = (float) (currentTime - firstOpen) / (1000 * 60 * 60);
		float hoursSinceLastPromo = (float) (currentTime - lastOpen) / (1000 * 60 * 60);
		
		// Example: first open at 10:00 and a check at 21:30 the next day gives
		// hoursSinceFirstOpen = 35.5. lastOpen is 0 before any promo, so hoursSinceLastPromo is
		// very large. Only hours 21 to 23 pass the hour test.
		boolean canPopup = hoursSinceFirstOpen > 20 && hoursSinceLastPromo > 6;
		
		canPopup = canPopup && currentHour > 20;
		
		if (canPopup) {
			if (pendingApps.size() > 0) {
				PromoEntry entry = pendingApps.get(0);
				long now = Calendar.getInstance().getTime().getTime();
				// The promo time is saved before notifying, which starts the six-hour wait for the
				// next promo.
				AppUtils.putLongPref(context, lastOpenKey, now);
				String packageName = entry.packageName;
				// pendingApps was filtered against clickedSet in this same call, so the package
				// gets appended and is excluded from later checks.
				if (!clickedSet.containsKey(packageName)) {
					clickedList += ";" + packageName;
					AppUtils.putStringPref(context, "pu_ad_hasclickedmap", clickedList);
				}
				showNotification(entry.message, entry.title, entry.message, entry.packageName);
			}
		}
		
	}
	
	/**
	 * The fixed id makes each promo replace the previous one. packageName is opened in the market.
	 */
	void showNotification(String ticker, String title, String text, String packageName) {
		Notification notification = new Notification(icon, title, System.currentTimeMillis());
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse("market://details?id=" + packageName));
	
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		// FLAG_AUTO_CANCEL removes the notification when tapped. FLAG_ONLY_ALERT_ONCE keeps a
		// replacement from alerting again while the old one is still shown.
		notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
		notification.tickerText = ticker;
		notification.setLatestEventInfo(context, title, text, contentIntent);
		notificationManager.notify(notificationId, notification);
	}
	
}
