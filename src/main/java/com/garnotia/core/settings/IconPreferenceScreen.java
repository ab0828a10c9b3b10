package com.garnotia.core.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A preference row with an icon beside its title and summary (the licence status row of
 * form_settings). The icon is set with setIcon(Drawable).
 */
public class IconPreferenceScreen extends Preference {

	public IconPreferenceScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IconPreferenceScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
