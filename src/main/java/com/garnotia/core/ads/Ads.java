package com.garnotia.core.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garnotia.core.R;
import com.garnotia.core.settings.Settings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** AdMob banners shared by the forms. */
public class Ads {

	private Ads() {
	}

	/**
	 * Puts a banner into the container with the given id (a ViewGroup of the activity's layout)
	 * and loads an ad into it, while Settings shows banners; otherwise the container is GONE.
	 */
	public static void inflateAdBanner(final Activity activity, final int containerId) {
		final ViewGroup container = (ViewGroup) activity.findViewById(containerId);
		container.removeAllViews();
		if (!Settings.getInstance(activity).getShowAdsBanner()) {
			container.setVisibility(View.GONE);
			return;
		}

		final AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_unit_id));
		container.addView(adView);
		container.setVisibility(View.VISIBLE);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
