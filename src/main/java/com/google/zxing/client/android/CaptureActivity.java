package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garnotia.core.R;
import com.garnotia.core.app.FormShareInfo;
import com.garnotia.core.database.Barcode;
import com.garnotia.core.database.Database;
import com.garnotia.core.foods.Food;
import com.garnotia.core.foods.FormFoodItem;
import com.garnotia.core.foods.FormFoodList;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Barcode scanner screen, started from the main menu with the extra "lang". It shows the back
 * camera's preview, decodes each preview frame (NV21) for product codes and, on the first code,
 * stops the camera and opens the food that the food barcodes give for it in FormFoodItem, or
 * FormShareInfo with the code when the database does not know it. The camera is released in
 * onPause and opened again in onResume.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG_CLASS_NAME = CaptureActivity.class.getSimpleName();
	private static final long AUTOFOCUS_INTERVAL_MS = 1500;

	/** The open camera, null while paused or after a code was found. */
	Camera camera;
	private SurfaceHolder holder;
	private boolean hasSurface = false;
	private int frameWidth;
	private int frameHeight;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final Handler handler = new Handler();

	private final Runnable autoFocus = new Runnable() {
		@Override
		public void run() {
			if (camera != null) {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera c) {
						handler.postDelayed(autoFocus, AUTOFOCUS_INTERVAL_MS);
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preview frames come in the sensor's landscape orientation, so the screen keeps to it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.capture);
		Database.connect(this);

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
				BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.RSS_14));
		reader.setHints(hints);

		holder = ((SurfaceView) findViewById(R.id.capture_preview_view)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			startCamera();
		}
	}

	@Override
	protected void onPause() {
		stopCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
		startCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
	}

	/** Opens the first back-facing camera and starts its preview with this activity as callback. */
	private void startCamera() {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			Camera.Size size = camera.getParameters().getPreviewSize();
			frameWidth = size.width;
			frameHeight = size.height;
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
			handler.post(autoFocus);
		} catch (Exception error) {
			Log.e(TAG_CLASS_NAME, "--startCamera(): e: " + error);
			stopCamera();
		}
	}

	private void stopCamera() {
		handler.removeCallbacks(autoFocus);
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera c) {
		if (camera == null) {
			return;
		}
		Result result;
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, frameWidth, frameHeight,
					0, 0, frameWidth, frameHeight, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException notFound) {
			return;
		} finally {
			reader.reset();
		}
		stopCamera();
		showProduct(result.getText());
	}

	/** Opens the food the food barcodes give for the code, or FormShareInfo with an unknown code. */
	private void showProduct(String code) {
		Food food = findFood(code);
		Intent intent;
		if (food != null) {
			intent = new Intent(this, FormFoodItem.class);
			intent.putExtra("serialized", food);
			intent.putExtra(FormFoodList.EXTRAS_FOOD_SEARCH_TYPE, Database.SEARCH_FOODS);
		} else {
			intent = new Intent(this, FormShareInfo.class);
			intent.putExtra(FormShareInfo.EXTRAS_BARCODE, code);
		}
		startActivity(intent);
	}

	private Food findFood(String code) {
		if (!Database.hasFoodBarcodesFeature()) {
			return null;
		}
		// The query takes the plain code and matches it, or its hash, itself.
		Database.execQuery(Database.SEARCH_FOOD_BARCODES, new String[] {code}, null);
		if (!Database.nextRecord()) {
			return null;
		}
		int foodID = ((Barcode) Database.getRecord()).getProductID();
		Database.execQuery(Database.SEARCH_FOODS, null, null);
		while (Database.nextRecord()) {
			Food food = (Food) Database.getRecord();
			if (food != null && food.getID() == foodID) {
				return food;
			}
		}
		return null;
	}
}
