package com.garnotia.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import java.io.InputStream;

/**
 * The host's part of an install: Android hands an installed app its signing certificate, which
 * Robolectric leaves out. Named as the application in robolectric.properties.
 */
public class SignedAppDelegate extends AppDelegate {

	@Override
	public void onCreate() {
		try (InputStream in = getClass().getResourceAsStream("/release-signing.crt")) {
			shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
					new Signature[] { new Signature(in.readAllBytes()) };
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
