package com.obdatra.game.mobile.bottle.shoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.obdatra.game.lib.MarketHelper;
import com.obdatra.game.lib.ServiceKeyguard;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchShowsPlayerStartsServiceAndPutsBannerOnTop() {
		UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class)
				.setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertEquals("Bottle Shoot", MarketHelper.APP_TITLE);
		assertEquals("com.obdatra.game.mobile.bottle.shoot", MarketHelper.APP_PNAME);
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(ServiceKeyguard.class.getName(), service.getComponent().getClassName());
		LinearLayout top = (LinearLayout) content.getChildAt(1);
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, top.getGravity());
		assertTrue(top.getChildAt(0) instanceof AdView);
		assertTrue(ShadowLog.getLogsForTag("AdView").get(0).msg.contains("YOUR_ADMOB_BANNER_ID"));
		assertFalse(activity.isFinishing());
	}
}
