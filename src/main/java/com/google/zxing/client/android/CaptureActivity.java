package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Barcode scanner screen, started from the main menu with the extra "lang". For now an empty
 * shell; the camera preview and decoding come later.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
