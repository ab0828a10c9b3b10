/*
 * Tests the licence screen for a paid user once the data-update form has been opened. It covers
 * the subscription check, the subscription advice page, the support mail and registration. tap
 * finds a button by its label anywhere in the window, so the test follows labels rather than view
 * ids. Registration runs twice: first with an empty user, to get the instructions dialog, then
 * with values against a local server that is stopped in finally.
 */
package com.garnotia.core.settings;

import static com.garnotia.app.AppRun.text;
import static com.garnotia.core.dataupdate.DataUpdateTest.dialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.garnotia.core.R;
import com.garnotia.core.dataupdate.DataUpdateTest;
import com.garnotia.core.help.FormHelp;
import com.garnotia.core.security.Security;
import com.garnotia.updateserver.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FormLicenseTest {

	/** Taps the shown button with the given label. */
	static void tap(FormLicense a, int label) {
		ArrayList<View> views = new ArrayList<>();
		// findViewsWithText matches any view showing the label, so views that are not buttons are
		// dropped. get(0) throws if no button has the label, which fails the test.
		a.getWindow().getDecorView().findViewsWithText(views, a.getString(label), View.FIND_VIEWS_WITH_TEXT);
		views.removeIf(v -> !(v instanceof Button));
		views.get(0).performClick();
		// Idling runs the click's posted work before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void subscriptionFailsRegistrationIsRefusedAdvicesAndSupportOpen() throws Exception {
		DataUpdateTest.paid();
		DataUpdateTest.open(); // the menu's gate has checked the database
		FormLicense form = Robolectric.buildActivity(FormLicense.class).setup().get();
		Settings settings = Settings.getInstance(form);
		// The billing stand-in owns nothing: the subscription set above is dropped, and buying fails.
		assertEquals(View.VISIBLE, form.findViewById(R.id.license_subscription_frame).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.license_register_frame).getVisibility());
		tap(form, R.string.license_subscription_check_button);
		// After the check, the licence that paid had set is no longer valid.
		assertFalse(settings.isValidLicense());
		assertEquals(form.getString(R.string.license_subscription_no_subscription),
				text(form, R.id.license_subscription_active));

		tap(form, R.string.license_subscription_advices_title);
		Intent help = shadowOf(form).getNextStartedActivity();
		assertEquals(FormHelp.class.getName(), help.getComponent().getClassName());
		// The advice page name ends with the locale held by the settings.
		assertEquals("FormSubscriptionAdvices_" + settings.getLocale() + ".html", help.getStringExtra("html_name"));

		tap(form, R.string.license_support_button);
		// The support button starts an intent whose EXTRA_INTENT is the mail. Its body must carry
		// the device UDID, the app name and the database version label.
		Intent mail = shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains("UDID: " + Security.getUDID(form)) && body.contains("Celiac Reader "));
		assertTrue(body, body.contains("España (2026.12/261217)"));

		// This edition offers subscriptions only (the registration frame stays hidden); its check
		// button still runs the registration, which the licence server refuses.
		View register = ((ViewGroup) form.findViewById(R.id.license_register_frame)).getChildAt(3);
		((EditText) form.findViewById(R.id.license_register_user_edit)).setText("");
		// Child index 3 of the register frame is taken as its check button. The frame is hidden,
		// but clicking the button still runs the registration.
		register.performClick();
		// With an empty user, the dialog shows the instructions string formatted with the check
		// button's label.
		assertEquals(form.getString(R.string.license_register_instructions_label, form.getString(R.string.license_register_check_button)), dialog());

		((EditText) form.findViewById(R.id.license_register_user_edit)).setText("ana");
		((EditText) form.findViewById(R.id.license_register_token_edit)).setText("0123");
		UpdateServer server = DataUpdateTest.server("Celiac Reader", Files.createTempFile("published", ".sqlite"));
		try {
			register.performClick();
		} finally {
			server.stop();
		}
		// The server's refusal text follows the app's error message after a newline, and the
		// licence stays invalid.
		assertEquals(form.getString(R.string.license_register_error_msg) + "\nRegistration refused: user and token are not known.", dialog());
		assertFalse(settings.isValidLicense());
	}
}
