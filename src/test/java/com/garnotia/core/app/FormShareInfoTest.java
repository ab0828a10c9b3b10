/*
 * Opens FormShareInfo with a barcode and fills in brand and product. Checks that the send button
 * starts a chooser wrapping an ACTION_SEND mail to the settings address, whose body begins with
 * the three fields. Then checks that a blank brand or product starts nothing and shows the fields
 * error toast instead.
 */
package com.garnotia.core.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.garnotia.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormShareInfoTest {

	@Test
	public void sendMailsTheProductThroughTheChooserAndRefusesBlankFields() {
		// EXTRAS_BARCODE is the extra CaptureActivity sets for a code the database does not know.
		Intent start = new Intent().putExtra(FormShareInfo.EXTRAS_BARCODE, "5901234123457");
		FormShareInfo form = Robolectric.buildActivity(FormShareInfo.class, start).setup().get();
		EditText brand = (EditText) form.findViewById(R.id.scanner_share_info_brand_edit);
		EditText product = (EditText) form.findViewById(R.id.scanner_share_info_product_edit);

		brand.setText("Ribera");
		product.setText("Tortas de maíz");
		form.findViewById(R.id.scanner_share_info_send_button).performClick();
		// Sending wraps the mail in ACTION_CHOOSER, so the mail itself is read from EXTRA_INTENT.
		Intent chooser = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { form.getString(R.string.settings_mail_email) },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The first three body lines come in this fixed order, each ending in a newline. The text
		// is passed as the assertion message, so a failure prints it.
		assertTrue(text, text.startsWith("Brand: Ribera\nProduct: Tortas de maíz\nBarcode: 5901234123457\n"));
		// Further on, the body holds the app info label followed by a colon and a space.
		assertTrue(text, text.contains(form.getString(R.string.settings_info_app) + ": "));

		// A brand of only a space is refused just like an empty product, so whitespace counts as
		// blank; either blank field alone blocks sending.
		for (String[] fields : new String[][] { { " ", "Tortas de maíz" }, { "Ribera", "" } }) {
			brand.setText(fields[0]);
			product.setText(fields[1]);
			form.findViewById(R.id.scanner_share_info_send_button).performClick();
			// The successful send's chooser was already taken at the first click, so null here
			// means this click started nothing.
			assertNull(shadowOf(form).getNextStartedActivity());
			assertEquals(form.getString(R.string.scanner_share_info_error_fields), ShadowToast.getTextOfLatestToast());
		}
	}
}
