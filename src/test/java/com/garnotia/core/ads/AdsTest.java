/*
 * Checks that the banner in FormMenuOption follows the show-banner setting. Also checks that the
 * menu's interstitial attempt waits for both the interstitial counter and the show flag; the
 * attempt is seen only through its log line. Settings persist across the activities built here, so
 * each step sets what it needs before building or resuming a menu.
 */
package com.garnotia.core.ads;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garnotia.core.R;
import com.garnotia.core.app.FormMenuOption;
import com.garnotia.core.settings.Settings;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * A single intent reused for every menu built in this test.
	 */
	private static final Intent MENU = new Intent().putExtra(FormMenuOption.EXTRAS_MENU_OPTION, new int[] { 200, 290 });

	private static ViewGroup banner(Settings s, boolean show) {
		s.setShowAdsBanner(show);
		// A new menu is built after each change of the setting, because the banner is laid out
		// during setup.
		return (ViewGroup) Robolectric.buildActivity(FormMenuOption.class, MENU).setup().get().findViewById(R.id.ad_banner_view);
	}

	private static long interstitialTries() {
		// Counts log lines, not ads: offline no interstitial loads, so each attempt leaves one
		// "wasn't ready" line under the FormMenuOption tag.
		return ShadowLog.getLogsForTag("FormMenuOption").stream().filter(l -> l.msg.startsWith("Interstitial Ad wasn't ready")).count();
	}

	@Test
	public void bannerFollowsSettingAndInterstitialWaitsForItsCount() {
		Settings s = Settings.getInstance(RuntimeEnvironment.getApplication());
		ViewGroup shown = banner(s, true);
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertTrue(shown.getChildAt(0) instanceof AdView);
		ViewGroup hidden = banner(s, false);
		assertEquals(View.GONE, hidden.getVisibility());
		assertEquals(0, hidden.getChildCount());
		s.setShowAdsBanner(true);

		// Offline nothing loads: the menu only tries to show one once the resumes pass the count.
		s.setShowAdsInterstitial(true);
		// A count of 1000 is far above the few resumes here, so the first resume makes no attempt.
		s.setCounterAdsInterstitial(1000);
		ActivityController<FormMenuOption> menu = Robolectric.buildActivity(FormMenuOption.class, MENU).setup();
		menu.pause().resume();
		assertEquals(0, interstitialTries());
		s.setCounterAdsInterstitial(0);
		menu.pause().resume();
		// With the count at 0, the next resume adds exactly one attempt, taking the total from 0
		// to 1.
		assertEquals(1, interstitialTries());
		s.setShowAdsInterstitial(false);
		menu.pause().resume();
		// With the show flag off, a resume adds nothing even with the count at 0, so the total
		// stays 1.
		assertEquals(1, interstitialTries());
		s.setCounterAdsInterstitial(3);
	}
}
