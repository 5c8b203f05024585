/*
 * Drives the game activity as Unity's scripts would and prints what a player would see. play()
 * starts the activity from the package's launch intent, waits for the online-config flag, then
 * invokes each CommunicatUnity method named in the unity.calls property in turn. After the launch
 * and after every call, report() prints the newest dialog's texts, the started intents, new ad log
 * lines and the banner state. shownDialog and logsSeen carry over between reports, so nothing is
 * printed twice.
 */
package com.obdatra.game.mobile.bottle.shoot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdatra.game.lib.AppUtils;
import com.obdatra.game.lib.CommunicatUnity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the game through its manifest, then plays Unity's part. It makes the
 * CommunicatUnity calls named in -Dunity.calls (comma-separated), in order, and prints after each
 * what a player would see.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScripts {
	private Dialog shownDialog;
	private int logsSeen;

	@Test
	public void play() throws Exception {
		Intent launch = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obdatra.game.mobile.bottle.shoot");
		UnityPlayerNativeActivity activity = Robolectric
				.buildActivity(UnityPlayerNativeActivity.class, launch).setup().get();
		// Allows up to 40 settle rounds of about 250 ms each, roughly ten seconds, for the config
		// load to set umeng_updated. If the flag never appears, the run goes on and the launch
		// line prints false.
		for (int i = 0; i < 40 && !AppUtils.getBooleanPref(activity, "umeng_updated", false); i++) {
			settle();
		}
		System.out.println("== launch: content " + activity.mUnityPlayer.getClass().getSimpleName()
				+ ", full screen " + ((activity.getWindow().getAttributes().flags
						& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
				+ ", online config " + AppUtils.getBooleanPref(activity, "umeng_updated", false));
		report(activity);
		// An unset or empty property splits to a single empty name, which the check below skips; "
		// showAdTop, share" gives two calls after trimming.
		for (String call : System.getProperty("unity.calls", "").split(",")) {
			if (call.trim().isEmpty()) {
				continue;
			}
			System.out.println("== " + call.trim());
			// The trimmed name must match one of the interface's single-String methods exactly, or
			// getMethod throws and the run ends. Each call gets an empty value.
			CommunicatUnity.class.getMethod(call.trim(), String.class).invoke(activity, "");
			settle();
			report(activity);
		}
	}

	/**
	 * Five rounds of idling the main looper, each followed by a 50 ms sleep, let background
	 * threads post their results. The last idle runs whatever they posted during the final sleep.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void report(UnityPlayerNativeActivity activity) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog that was already printed, or that is no longer showing, is skipped.
		if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
			shownDialog = dialog;
			System.out.println("dialog:");
			printTexts(dialog.getWindow().getDecorView(), "  ");
		}
		Intent started;
		// getNextStartedActivity removes each intent it returns, so the loop empties the queue.
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("intent started: " + describe(started));
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		// The shadow log keeps growing across calls, and logsSeen marks how far it has been read,
		// so only lines added since the last report are checked.
		for (; logsSeen < logs.size(); logsSeen++) {
			ShadowLog.LogItem item = logs.get(logsSeen);
			if (item.tag.equals("Chartboost") || item.tag.equals("MobileCore")
					|| item.msg.startsWith("onEvent")) {
				System.out.println("ad service: " + item.tag + " " + item.msg);
			}
		}
		System.out.println("banner: " + (activity.adView.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE")
				+ ", finishing: " + activity.isFinishing());
	}

	/**
	 * Walks the view tree depth first and skips hidden subtrees. It prints every visible TextView
	 * that has text, and buttons count because they extend TextView.
	 */
	private static void printTexts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	/**
	 * Extras that are themselves intents, such as a chooser's wrapped send intent, are described
	 * recursively on their own indented lines.
	 */
	private static String describe(Intent intent) {
		StringBuilder text = new StringBuilder("action=" + intent.getAction());
		if (intent.getType() != null) {
			text.append(" type=").append(intent.getType());
		}
		if (intent.getData() != null) {
			text.append(" data=").append(intent.getData());
		}
		if (intent.getComponent() != null) {
			text.append(" component=").append(intent.getComponent().getClassName());
		}
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				text.append("\n    ").append(key).append(" = ")
						.append(value instanceof Intent ? describe((Intent) value) : String.valueOf(value));
			}
		}
		return text.toString();
	}
}
