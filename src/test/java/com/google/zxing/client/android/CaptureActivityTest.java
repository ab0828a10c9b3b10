/*
 * Follows the barcode scanner from the menu, through the camera preview, to the screen each code
 * leads to. The test opens menu row 0 as a paid user on a device with a camera and autofocus. It
 * then builds CaptureActivity, fires the fake surface's callbacks so the camera opens, and feeds
 * frames through the shadow camera's preview callback. A decoded code in the database opens its
 * food item. An unknown code opens the share screen with the barcode. A blank frame starts
 * nothing. frame draws an EAN-13 code into a white 640x480 preview frame, or leaves it blank.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.garnotia.app.AppRun.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.garnotia.app.AppRun;
import com.garnotia.core.R;
import com.garnotia.core.app.FormMenuOption;
import com.garnotia.core.app.FormShareInfo;
import com.garnotia.core.foods.FormFoodItem;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void scannedCodeOpensItsFoodAndAnUnknownOneOpensShareInfo() throws Exception {
		Intent next = AppRun.startSplash();
		Application app = RuntimeEnvironment.getApplication();
		AppRun.paid(app);
		AppRun.grantManifestPermissions(app);
		// The shadow package manager reports a feature only once it is set, so both camera
		// features are declared here.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);

		FormMenuOption menu = Robolectric.buildActivity(FormMenuOption.class, next).setup().get();
		ListView list = menu.getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent scan = shadowOf(menu).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The scanner intent must carry a language extra.
		assertNotNull(scan.getStringExtra("lang"));

		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
		CaptureActivity capture = controller.get();
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) capture.findViewById(R.id.capture_preview_view)).getFakeSurfaceHolder();
		// The fake surface holder never creates a surface on its own. Calling surfaceCreated on
		// each callback is what lets the activity open its camera, so capture.camera is read only
		// after this loop.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}

		// A frame without a code keeps the camera scanning.
		Camera camera = capture.camera;
		shadowOf(camera).invokePreviewCallback(frame(null));
		// A frame with no code decodes to nothing, so no activity is started.
		assertNull(shadowOf(capture).getNextStartedActivity());

		// Galletas María: food barcode row 5002 belongs to food 1003.
		shadowOf(camera).invokePreviewCallback(frame("8412345000034"));
		// A decoded code releases the camera before the food screen opens.
		assertTrue(shadowOf(camera).isReleased());
		Intent item = shadowOf(capture).getNextStartedActivity();
		assertEquals(FormFoodItem.class.getName(), item.getComponent().getClassName());
		FormFoodItem food = Robolectric.buildActivity(FormFoodItem.class, item).setup().get();
		assertEquals("Galletas María", text(food, R.id.food_item_product));

		// Back on the scanner the camera opens again; a code the database lacks is offered for sharing.
		controller.pause().resume();
		camera = capture.camera;
		shadowOf(camera).invokePreviewCallback(frame("5901234123457"));
		Intent share = shadowOf(capture).getNextStartedActivity();
		assertEquals(FormShareInfo.class.getName(), share.getComponent().getClassName());
		assertEquals("5901234123457", share.getStringExtra(FormShareInfo.EXTRAS_BARCODE));
		controller.pause();
		// Pausing sets the camera field back to null.
		assertNull(capture.camera);
	}

	/** An NV21 frame of the camera's 640x480 preview showing the EAN-13 code, or blank. */
	private static byte[] frame(String ean) throws Exception {
		// An NV21 frame holds 640 × 480 luminance bytes followed by half as many chroma bytes: 640
		// × 480 × 3 / 2 = 460800. Filling it with 255 makes the luminance plane white.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		if (ean != null) {
			// The encoder scales the code to the full 640x480 frame, and set bits mark bars.
			BitMatrix bars = new MultiFormatWriter().encode(ean, BarcodeFormat.EAN_13, 640, 480);
			for (int y = 0; y < 480; y++) {
				for (int x = 0; x < 640; x++) {
					if (bars.get(x, y)) {
						// y × 640 + x indexes the luminance plane row by row, and 0 paints the
						// pixel black.
						frame[y * 640 + x] = 0;
					}
				}
			}
		}
		return frame;
	}
}
