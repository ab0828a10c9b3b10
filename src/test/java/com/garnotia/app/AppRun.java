package com.garnotia.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The host's part of a start: the splash runs as Android runs it and hands over to the menu. */
public class AppRun {

	/** Starts AppSplashScreen (AppDelegate comes from the manifest) and returns the intent it hands on. */
	public static Intent startSplash() throws InterruptedException {
		ActivityController<AppSplashScreen> splash = Robolectric.buildActivity(AppSplashScreen.class).setup();
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(splash.get()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the splash screen handed over to nothing");
	}
}
