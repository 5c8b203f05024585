package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost ad service: shows nothing and logs what it would show under the
 * tag "Chartboost".
 */
public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final Chartboost shared = new Chartboost();

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		Log.i(TAG, "onCreate " + appId);
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public void startSession() {
		Log.i(TAG, "startSession");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public void showInterstitial() {
		Log.i(TAG, "showInterstitial");
	}

	/** Nothing of its own is ever open, so there is nothing to close. */
	public boolean onBackPressed() {
		Log.i(TAG, "onBackPressed");
		return false;
	}
}
