/*
 * Decides which ad to show at each point of the app's life (begin, done, exit, return to main,
 * top) from strings stored under the AD_* preference keys. applyOnlineConfig copies those keys
 * from the online config into preferences. The constructor starts MobileCore and Chartboost and
 * registers a UmengConfigHandler. Each show method reads its key and tests for substrings: "mc"
 * opens the MobileCore offer wall, "cboost" a Chartboost interstitial, and "myad" the in-house
 * dialogs fed by UpdateOnlineAppsHelper's lists. onStart, onStop and onDestroy forward to
 * Chartboost, so the activity must call them from its matching callbacks.
 */
package com.obdatra.game.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.ironsource.mobilcore.MobileCore;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineHelper {

	/**
	 * The in-house promotion dialog. AppShareClickListener dismisses it through this field.
	 */
	AlertDialog dialog = null;
	public static final boolean DEBUG = false;
	public static final String MORE_APP_NAME = "moreappname";
	public static final String AD_DONE = "addone";
	public static final String AD_BEGIN = "adbegin";
	public static final String AD_EXIT_A1 = "adexit1";
	public static final String AD_RETURN_TO1 = "adreturn1";
	public static final String AD_TOPAPP = "adtop";

	/**
	 * Set once network exit ads have been shown, so the next showAdExit call finishes the
	 * activity. onResume clears it.
	 */
	private boolean exitShown = false;
	private Handler handler = null;
	/**
	 * Cleared by the first showAdBegin that gets past its guard, so the begin ad runs once per
	 * instance.
	 */
	private boolean adBeginPending = true;

	Activity activity;
	private Chartboost chartboost;

	/**
	 * A key missing from the config keeps its stored value. If a JSONException occurs, copying
	 * stops midway and umeng_updated is left unset.
	 */
	protected static void applyOnlineConfig(Context context,
			JSONObject onlineConfig) {
		try {
			if (onlineConfig.has(OnlineHelper.MORE_APP_NAME)) {
				AppUtils.putStringPref(context, OnlineHelper.MORE_APP_NAME,
						onlineConfig.getString(OnlineHelper.MORE_APP_NAME));
			}
			if (onlineConfig.has(OnlineHelper.AD_DONE)) {
				AppUtils.putStringPref(context, OnlineHelper.AD_DONE,
						onlineConfig.getString(OnlineHelper.AD_DONE));
			}
			if (onlineConfig.has(OnlineHelper.AD_BEGIN)) {
				AppUtils.putStringPref(context, OnlineHelper.AD_BEGIN,
						onlineConfig.getString(OnlineHelper.AD_BEGIN));
			}
			if (onlineConfig.has(OnlineHelper.AD_EXIT_A1)) {
				AppUtils.putStringPref(context, OnlineHelper.AD_EXIT_A1,
						onlineConfig.getString(OnlineHelper.AD_EXIT_A1));
			}
			if (onlineConfig.has(OnlineHelper.AD_RETURN_TO1)) {
				AppUtils.putStringPref(context, OnlineHelper.AD_RETURN_TO1,
						onlineConfig.getString(OnlineHelper.AD_RETURN_TO1));
			}
			if (onlineConfig.has(OnlineHelper.AD_TOPAPP)) {
				AppUtils.putStringPref(context, OnlineHelper.AD_TOPAPP,
						onlineConfig.getString(OnlineHelper.AD_TOPAPP));
			}
			// This flag gates showAdBegin, so no begin ad appears until a config has been applied
			// at least once.
			AppUtils.setBooleanPref(context, "umeng_updated", true);
		} catch (JSONException e) {
		}
	}

	/**
	 * If a config is already loaded, addCallback delivers it to the new UmengConfigHandler during
	 * construction.
	 */
	public OnlineHelper(Activity activity, int orientation, Handler handler,
			boolean adBeginPending) {
		this.activity = activity;
		this.handler = handler;
		this.adBeginPending = adBeginPending;
		MobileCore.init(this.activity, MAD_Activity.AD_ID_MOBILECORE,
				MobileCore.LOG_TYPE.PRODUCTION);
		chartboost = Chartboost.sharedChartboost();
		chartboost.onCreate(this.activity, MAD_Activity.CHARTBOOST_AppId,
				MAD_Activity.CHARTBOOST_AppSignature, null);
		UmengOnlineUpdateDetector.addCallback(this.activity,
				new UmengConfigHandler(this));
	}

	public static void onlyUpdateUmengOnlineConfig(Context context) {
		UmengOnlineUpdateDetector.addCallback(context,
				new ContextConfigHandler(context));
	}

	public void onDestroy() {
		chartboost.onDestroy(activity);
	}

	public void onPause() {

	}

	public void onResume() {
		// Reset on every resume, so a back press after returning to the activity starts the exit
		// sequence over.
		exitShown = false;
	}

	public void onStart() {
		chartboost.onStart(activity);
		chartboost.startSession();
	}

	public void onStop() {
		chartboost.onStop(activity);
	}

	/**
	 * Runs at most once per instance, and never when constructed with adBeginPending false. Also
	 * waits until online config has been stored at least once.
	 */
	public void showAdBegin() {
		if (!AppUtils.getBooleanPref(activity, "umeng_updated", false)
				|| !adBeginPending)
			return;
		adBeginPending = false;
		// from SharedPreferences
		String adtype = AppUtils.getStringPref(activity, AD_BEGIN, "mc");
		// first promoted app that was neither shown before nor installed
		AppInfo promoApp = null;
		// "haveshowedapp" is a ";"-joined list of package names that AppShareClickListener appends
		// to. The test below is a substring match, so "com.x.game" is skipped when "com.x.game2"
		// is in the list.
		String haveShowed = AppUtils.getStringPref(activity, "haveshowedapp",
				"");
		for (int i = 0; i < UpdateOnlineAppsHelper.enterApps.size(); ++i) {
			AppInfo candidate = UpdateOnlineAppsHelper.enterApps.get(i);
			if (!haveShowed.contains(candidate.packageName)
					&& !AppUtils.isPackageInstalled(activity,
							candidate.packageName)) {
				promoApp = candidate;
				break;// found one
			}
		}
		// "myad" wins and returns early, but only with a candidate and a handler. With "myad;mc"
		// and no candidate, the MobileCore offer wall is shown instead.
		if (adtype.contains("myad") && promoApp != null && handler != null) {
			showBeginMyAdDialog(promoApp);
			return;
		}
		if (adtype.contains("mc")) {
			showMobilecoreAds();
		}
		if (adtype.contains("cboost")) {
			showChartBoost();
		}
	}

	public void showAdDone() {
		// Defaults to "cboost" when no value has been stored.
		String adtype = AppUtils.getStringPref(activity, AD_DONE, "cboost");
		if (adtype.contains("mc"))
			showMobilecoreAds();
		if (adtype.contains("cboost"))
			showChartBoost();
	}

	/**
	 * With "myad" and needDialog, the in-house exit dialog is shown. Otherwise the first call
	 * shows network ads, and a later call with exitShown set finishes. finish() only schedules the
	 * close, so each finish below returns at once.
	 */
	public void showAdExit(boolean needDialog) {
		// handled marks the in-house dialog route, which applies only with "myad" and needDialog
		// true.
		boolean handled = false;
		String adtype = AppUtils.getStringPref(activity, AD_EXIT_A1, "mc");
		if (adtype.contains("myad") && needDialog) {
			handled = true;
		}

		if (exitShown && !handled) {
			activity.finish();
			return;
		}

		if (!AppUtils.isNetworkAvailable(activity)) {
			activity.finish();
			return;
		}
		// A stored value of exactly "-" or ";" turns exit ads off, and the back press simply
		// finishes.
		if (adtype == null || adtype.equals("-") || adtype.equals(";")) {
			activity.finish();
			return;
		}

		if (handled) {
			// The dialog route leaves exitShown false, so each such call shows the dialog again
			// instead of finishing.
			exitShown = false;

			final Dialog dialog = new Dialog(activity);

			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					AppUtils.getLayoutId(activity, "gmydialog"), null);

			ExitAppAdapter adapter = new ExitAppAdapter(activity, UpdateOnlineAppsHelper.exitApps);
			ListView exitApps = (ListView) layout.findViewById(AppUtils
					.getViewId(activity, "layout"));
			exitApps.setAdapter(adapter);

			Button exitButton = (Button) layout.findViewById(AppUtils.getViewId(
					activity, "exit_exit"));
			exitButton.setText("Exit");
			exitButton.setOnClickListener(new DismissAdListener(dialog, this));

			Button moreButton = (Button) layout.findViewById(AppUtils.getViewId(
					activity, "exit_more"));
			moreButton.setText("MORE APPS");
			moreButton.setOnClickListener(new OpenMoreAppsListener(dialog,
					activity));

			Button cancelButton = (Button) layout.findViewById(AppUtils.getViewId(
					activity, "exit_cancel"));
			cancelButton.setText("Cancel");
			cancelButton.setOnClickListener(new DismissListener(dialog));

			dialog.setTitle("Feature Games");
			dialog.setContentView(layout);
			dialog.show();
		} else {
			// Set before the ads are requested, so the next call finishes even if no network ad
			// appears.
			exitShown = true;
			if (adtype.contains("mc")) {
				showMobilecoreAdsAtExit();
				handled = true;
			}
			if (adtype.contains("cboost")) {
				showChartBoostOnExit();
			}
			// Runs whenever adtype lacks "mc", for example "cboost" or "xyz".
			if (!handled) {
				activity.finish();// default case to exit
			}
		}
	}

	/**
	 * Shows nothing when offline or when the value is exactly "-" or ";". Defaults to "cboost".
	 */
	public void showAdReturnToMain() {
		String adtype = AppUtils.getStringPref(activity, AD_RETURN_TO1,
				"cboost");
		if (AppUtils.isNetworkAvailable(activity) && adtype != null
				&& !adtype.equals("-") && !adtype.equals(";")) {
			if (adtype.contains("mc")) {
				showMobilecoreAds();
			}
			if (adtype.contains("cboost")) {
				showChartBoost();
			}
		}
	}

	public void showAdTop() {
		String adtype = AppUtils.getStringPref(activity, AD_TOPAPP, "cboost");
		if (adtype.contains("mc"))
			showMobilecoreAds();
		if (adtype.contains("cboost"))
			showChartBoost();
	}

	/**
	 * Builds the dialog but does not show it here. The builder and image view are posted to the
	 * handler in an AdDialogRunnable. Always returns true.
	 */
	public boolean showBeginMyAdDialog(final AppInfo promoApp) {
		final LayoutInflater inflater = LayoutInflater.from(activity);
		final View dialogView = inflater.inflate(
				AppUtils.getLayoutId(activity, "genter_dialog"), null);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// set promotion dialog info, including imageview and message
		String message = promoApp.description;
		TextView tv = (TextView) dialogView
				.findViewById(AppUtils.getViewId(activity, "textview"));
		tv.setText(message);
		final ImageView imageview = (ImageView) dialogView
				.findViewById(AppUtils.getViewId(activity, "imgview"));

		// Starts hidden; the image view travels with the builder to the posted runnable.
		imageview.setVisibility(View.GONE);
		builder.setTitle(promoApp.title);
		builder.setView(dialogView);

		// set up buttons
		builder.setPositiveButton("Yes", new AppShareClickListener(this,
				promoApp));
		builder.setNegativeButton("No", new DismissAndRecordListener(this,
				promoApp));
		// Without a handler nothing is shown. showAdBegin only calls this when its handler is set.
		if (handler != null) {
			handler.post(new AdDialogRunnable(this, builder, promoApp,
					imageview));
		}
		return true;
	}

	public void showChartBoost() {
		chartboost.showInterstitial();
	}

	public void showChartBoostOnExit() {
		// When Chartboost does not handle the back press, the activity closes at once.
		if (!chartboost.onBackPressed()) {
			activity.finish();
		}
	}

	public void showMobilecoreAds() {
		// Any exception from the SDK is printed rather than thrown, so a failed ad never breaks
		// the caller's flow.
		try {
			MobileCore.showOfferWall(activity, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showMobilecoreAdsAtExit() {
		try {
			MobileCore.showOfferWall(activity, new FinishOnConfirmation(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showMoreApps() {
		// A value starting with "com." is a package: if installed, the default publisher search
		// opens, otherwise its details page. "default" searches MAD_Activity.PUBLISHER_NAME. Any
		// other value is searched as a publisher name.
		String app_name = AppUtils.getStringPref(activity,
				OnlineHelper.MORE_APP_NAME, "default");
		// app_name is either package name or publisher name (default)
		if (app_name.startsWith("com.")) {
			// package name, then check if game installed
			if (AppUtils.isPackageInstalled(activity, app_name))
				MarketHelper.showAllMyApp(activity);
			else
				MarketHelper.showApp(activity, app_name, false);
		} else { // publisher name
			if (app_name.equals("default"))
				MarketHelper.showAllMyApp(activity);
			else
				MarketHelper.showAllMyApp(activity, app_name, false);
		}
	}
}
