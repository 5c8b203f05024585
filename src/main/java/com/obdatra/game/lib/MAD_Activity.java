package com.obdatra.game.lib;

import android.content.Context;
import android.content.Intent;

/**
 * Ad and publisher ids, set by the game activity's static block, and the start of the background
 * service.
 */
public class MAD_Activity {
	public static String AD_ID_MOBILECORE = "YOUR_MOBILECORE_ID";
	public static String PKG_NAME = "YOUR-PACKAGE-NAME";
	public static String ADMOB_BANNER = "YOUR_ADMOB_BANNER_ID";
	public static String PUBLISHER_NAME = "YOUR-PUBLISHER-NAME";
	public static String CHARTBOOST_AppId = "YOUR_CHARTBOOST_APP_ID";
	public static String CHARTBOOST_AppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";

	public static void startService(Context context) {
		context.startService(new Intent(context, ServiceKeyguard.class));
	}
}
