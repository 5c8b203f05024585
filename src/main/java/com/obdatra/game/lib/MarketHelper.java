package com.obdatra.game.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;

public class MarketHelper {

	/**
	 * Placeholder text until app_launched runs. startRate builds its URL from APP_PNAME.
	 */
	public static String APP_TITLE = "YOUR-APP-NAME";
	public static String APP_PNAME = "YOUR-PACKAGE-NAME";
	/**
	 * Holds the most recently created rate dialog. Each show call replaces it.
	 */
	static AlertDialog rateDialog = null;

	public static final String DONT_SHOW_APPWALL = "dontshowagain_appwall";
	public static final String DONT_SHOW_RATE = "dontshowagain";

	/**
	 * If the app defines no "app_name" string, the id is 0 and getString throws
	 * Resources.NotFoundException.
	 */
	public static void app_launched(Activity mContext) {
		int str_id = AppUtils.getStringId(mContext, "app_name");
		APP_TITLE = mContext.getResources().getString(str_id);
		APP_PNAME = mContext.getPackageName();
	}

	/**
	 * An unset flag reads as false, so a fresh install counts as not rated.
	 */
	public static boolean isRated(Context context) {
		return AppUtils.getBooleanPref(context, DONT_SHOW_RATE, false);
	}

	/**
	 * No NEW_TASK flag is added, so the context passed in should be an Activity.
	 */
	public static void showAllMyApp(Context mContext) {
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse("market://search?q=pub:"
						+ MAD_Activity.PUBLISHER_NAME));
		mContext.startActivity(intent);
	}

	public static void showAllMyApp(Context context, String publisherString,
			boolean fromApplication) {
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse("market://search?q=pub:" + publisherString));
		// Callers outside an Activity pass true, because starting an activity from a non-Activity
		// context requires a new task.
		if (fromApplication) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}// fromapplication, new task flag
		context.startActivity(intent);
	}

	public static void showApp(Context context, String pname,
			boolean fromApplication) {
		Intent rateIntent = new Intent("android.intent.action.VIEW");
		if (fromApplication) {
			rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}// fromapplication, new task flag
		rateIntent.setData(Uri.parse("market://details?id=" + pname));
		context.startActivity(rateIntent);
	}

	/**
	 * Returns whether the dialog was shown, so the caller can carry on, for example exiting, when
	 * it returns false.
	 */
	public static boolean showRateDialogIfNecessary(final Activity mContext) {
		boolean ret = false;
		if (!isRated(mContext) && AppUtils.isNetworkAvailable(mContext)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

			int rate_exit_title = AppUtils.getStringId(mContext,
					"rate_exit_title");
			int rate_exit_msg = AppUtils.getStringId(mContext, "rate_exit_msg");
			int rate_exit_cancel = AppUtils.getStringId(mContext,
					"rate_exit_cancel");
			int rate_exit = AppUtils.getStringId(mContext, "rate_exit");
			int rate_exit_need_work = AppUtils.getStringId(mContext,
					"rate_exit_need_work");
			builder.setTitle(rate_exit_title);
			builder.setMessage(rate_exit_msg);
			builder.setPositiveButton(rate_exit_cancel,
					new NoRemindExitListener(mContext));
			builder.setNegativeButton(rate_exit, new RateExitListener(
					mContext));
			builder.setNeutralButton(rate_exit_need_work,
					new NoRemindFinishListener(mContext));
			rateDialog = builder.create();
			// Touching outside does not dismiss it, so the user normally answers with one of the
			// three buttons.
			rateDialog.setCanceledOnTouchOutside(false);
			rateDialog.show();
			// getButton only returns the button after show(), so the green tint on the negative
			// "rate_exit" button must come after it.
			rateDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
					.getBackground()
					.setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
			ret = true;
		}
		return ret;
	}

	/**
	 * Same texts, titles and button layout as showRateDialogIfNecessary. Only the three click
	 * listeners differ.
	 */
	public static boolean showRateDialogIfNecessaryNoExit(
			final Activity mContext) {
		boolean ret = false;
		if (!isRated(mContext) && AppUtils.isNetworkAvailable(mContext)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

			int rate_exit_title = AppUtils.getStringId(mContext,
					"rate_exit_title");
			int rate_exit_msg = AppUtils.getStringId(mContext, "rate_exit_msg");
			int rate_exit_cancel = AppUtils.getStringId(mContext,
					"rate_exit_cancel");
			int rate_exit = AppUtils.getStringId(mContext, "rate_exit");
			int rate_exit_need_work = AppUtils.getStringId(mContext,
					"rate_exit_need_work");
			builder.setTitle(rate_exit_title);
			builder.setMessage(rate_exit_msg);
			builder.setPositiveButton(rate_exit_cancel,
					new NoRemindOnlyListener(mContext));
			builder.setNegativeButton(rate_exit, new NoRemindRateListener(
					mContext));
			builder.setNeutralButton(rate_exit_need_work,
					new NoRemindDismissListener(mContext));
			rateDialog = builder.create();
			rateDialog.setCanceledOnTouchOutside(false);
			rateDialog.show();
			rateDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
					.getBackground()
					.setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
			ret = true;
		}
		return ret;
	}

	public static void startRate(Context context) {
		Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
						+ APP_PNAME));
		context.startActivity(rateIntent);
	}

}
