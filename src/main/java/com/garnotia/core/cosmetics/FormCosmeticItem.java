/*
 * Shows one cosmetic passed in the launch extras as a detail screen. It fills each section's views
 * from the serialized Cosmetic and from images fetched through Database, and hides sections whose
 * text or image is empty. encodeAsBitmap draws barcodes of 8, 12 or 13 characters with ZXing,
 * using guessAppropriateEncoding to pick a character-set hint, and prettyFormat shows the same
 * barcode as grouped digits. onStart and onStop open and close a Flurry analytics session around
 * the screen's visible lifetime.
 */
package com.garnotia.core.cosmetics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.garnotia.core.R;
import com.garnotia.core.ads.Ads;
import com.garnotia.core.database.Database;
import com.garnotia.core.utils.Util;

import java.util.Hashtable;

public class FormCosmeticItem extends ActionBarActivity {

	public static final String EXTRAS_COSMETIC_TYPE_ID = "type_id";
	public static final String EXTRAS_COSMETIC_ITEM = "serialized";

	/**
	 * Opaque ARGB colours that encodeAsBitmap uses for set modules (BLACK) and unset modules
	 * (WHITE); the 0xFF alpha byte keeps the bitmap opaque.
	 */
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;
	/**
	 * Launch extras kept from onCreate; when the activity starts without any it is null, and
	 * nothing on the screen is filled in.
	 */
	private Bundle extras = null;

	@Override
	public void onStart() {
		super.onStart();
		// A key read from string resources identifies the session; the matching onEndSession in
		// onStop closes it, so the two callbacks must stay paired.
		FlurryAgent.onStartSession(this, this.getResources().getString(R.string.flurry_api_key));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.product_item_title);

		setContentView(R.layout.form_cosmetic_item);
		Ads.inflateAdBanner(this, R.id.ad_banner_view);

		extras = getIntent().getExtras();
		if (extras != null){

			// The item must have been put under EXTRAS_COSMETIC_ITEM as a Serializable Cosmetic,
			// as FormCosmeticList does; the type id extra is not read here.
			Cosmetic cosmetic  = (Cosmetic) extras.getSerializable(EXTRAS_COSMETIC_ITEM);
			ImageView ivBrandLogo = (ImageView) findViewById(R.id.product_item_brandlogo);
			// The logo is looked up by brand id and scaled through Util to a width of 64; when
			// none is stored the view is set to GONE so it takes no space.
			byte[] logo = Database.getImage(Database.SEARCH_COSMETIC_BRAND_LOGO_IMAGE, cosmetic.getBrandID());
			if (logo != null) {
				ivBrandLogo.setImageBitmap(Util.scaleImageWidth(ivBrandLogo.getResources(), logo, 64));
				ivBrandLogo.setVisibility(View.VISIBLE);
			}
			else {
				ivBrandLogo.setVisibility(View.GONE);
			}

			// One fixed blue is the background of every section header that stays visible.
			final int riskColor = Color.rgb(51, 153, 255);

			// The product section header is always hidden; the name below it is still shown.
			findViewById(R.id.product_item_section_product).setVisibility(View.GONE);
			TextView textView = (TextView) findViewById(R.id.product_item_product);
			// Strike-through is added for STATUS_DELETEDANDSHOWN and masked out otherwise, so the
			// flag depends only on the status and not on what the layout set.
			if (cosmetic.getStatus() == Cosmetic.STATUS_DELETEDANDSHOWN)
				textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			else
				textView.setPaintFlags(textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			// The name colour comes from the gluten flag, the same value that picks the indicator
			// further down.
			textView.setTextColor(Cosmetic.getTextColorFFGluten(cosmetic.getGlutenFree()));
			textView.setText(cosmetic.getName());

			String brandText = cosmetic.getBrandName();
			// The company goes on its own line in parentheses only when it is neither null nor
			// empty, so brand "X" with company "Y" shows "X" then "(Y)".
			if (cosmetic.getCompanyName() != null && !cosmetic.getCompanyName().equals("")) {
				brandText += "\n(" + cosmetic.getCompanyName() + ")";
			}
			textView = (TextView) findViewById(R.id.product_item_brand);
			textView.setText(brandText);
			
			
			findViewById(R.id.product_item_section_category).setBackgroundColor(riskColor);
			textView = (TextView) findViewById(R.id.product_item_subcategory);
			textView.setText(cosmetic.getSubtypeName());
			textView = (TextView) findViewById(R.id.product_item_category);
			textView.setText(cosmetic.getTypeName());

			if (cosmetic.getInfo() != null && !cosmetic.getInfo().equals("")) {
				findViewById(R.id.product_item_section_info).setBackgroundColor(riskColor);
				textView = (TextView) findViewById(R.id.product_item_info);
				textView.setText(cosmetic.getInfo());
			}
			else {
				findViewById(R.id.product_item_section_info).setVisibility(View.GONE);
				findViewById(R.id.product_item_info).setVisibility(View.GONE);
			}

			// Both the drawn barcode and the digit text depend on the string's length. For lengths
			// other than 8, 12 and 13, encodeAsBitmap returns null and prettyFormat returns an
			// empty string. A writer error only hides the image and is logged; the text is still
			// set.
			if (cosmetic.getBarcode() != null && !cosmetic.getBarcode().equals("")) {
				
				findViewById(R.id.product_item_section_barcode).setBackgroundColor(riskColor);
				findViewById(R.id.product_item_section_barcode).setVisibility(View.VISIBLE);
				ImageView barcode = (ImageView) findViewById(R.id.product_item_barcodeimage);
				try {
					barcode.setImageBitmap(encodeAsBitmap(cosmetic.getBarcode()));
					barcode.setVisibility(View.VISIBLE);
				}
				catch (Exception e) {
					barcode.setVisibility(View.GONE);
					Log.e(getLocalClassName(), "--onCreate(): error=" + e.getMessage());
				}
				TextView barcodetext = (TextView) findViewById(R.id.product_item_barcode);
				barcodetext.setText(prettyFormat(cosmetic.getBarcode()));
				findViewById(R.id.product_item_barcode).setVisibility(View.VISIBLE);
			}
			else {
				findViewById(R.id.product_item_section_barcode).setVisibility(View.GONE);
				findViewById(R.id.product_item_barcodeimage).setVisibility(View.GONE);
				findViewById(R.id.product_item_barcode).setVisibility(View.GONE);
			}

			// Inflate image view
			if (Database.getImage(Database.SEARCH_COSMETIC_PICTURES, cosmetic.getID()) != null) {
				findViewById(R.id.product_item_section_image).setBackgroundColor(riskColor);
				findViewById(R.id.product_item_section_image).setVisibility(View.VISIBLE);

				ImageView image = (ImageView) findViewById(R.id.product_item_image);

				// The picture bytes are decoded at full size with BitmapFactory, unlike the brand
				// logo, which is scaled.
				byte[] b = Database.getImage(Database.SEARCH_COSMETIC_PICTURES, cosmetic.getID());
				if (b != null) {			
					Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);
					image.setImageBitmap(bm);
					image.setVisibility(ImageView.VISIBLE);
				}
			}
			else {
				findViewById(R.id.product_item_section_image).setVisibility(View.GONE);
				findViewById(R.id.product_item_image).setVisibility(View.GONE);
			}

			// Inflate labels View
			findViewById(R.id.product_item_section_allergens_info).setBackgroundColor(riskColor);

			// The label container is shown only for a positive label id; zero or a negative id
			// hides it.
			if (cosmetic.getQALabelID() > 0) {
				findViewById(R.id.product_item_qa_label_container).setVisibility(View.VISIBLE);
			}
			else {
				findViewById(R.id.product_item_qa_label_container).setVisibility(View.GONE);
			}

			// Exactly one of the four gluten indicators is made visible here; a value matching
			// none of the three known constants shows the unknown one.
			switch (cosmetic.getGlutenFree()) {
			case Cosmetic.FF_GLUTEN_FREE:
				findViewById(R.id.ff_gluten_free).setVisibility(View.VISIBLE);
				break;
			case Cosmetic.FF_GLUTEN_CONTENT:
				findViewById(R.id.ff_gluten_content).setVisibility(View.VISIBLE);
				break;
			case Cosmetic.FF_GLUTEN_FREE_NATURALLY:
				findViewById(R.id.ff_gluten_free_naturally).setVisibility(View.VISIBLE);
				break;
			default:
				findViewById(R.id.ff_gluten_unknown).setVisibility(View.VISIBLE);
			}

			if (cosmetic.getIngredients() != null && !cosmetic.getIngredients().equals("")) {
				// Inflate ingredients View
				findViewById(R.id.product_item_section_ingredients).setBackgroundColor(riskColor);

				textView = (TextView) findViewById(R.id.product_item_ingredients);
				textView.setText(cosmetic.getIngredients());
			}
			else {
				findViewById(R.id.product_item_section_ingredients).setVisibility(View.GONE);
				findViewById(R.id.product_item_ingredients).setVisibility(View.GONE);
			}
			

			if (cosmetic.getUsageInfo() != null && !cosmetic.getUsageInfo().equals("")) {
				// Inflate usage View
				findViewById(R.id.product_item_section_usage_info).setBackgroundColor(riskColor);

				textView = (TextView) findViewById(R.id.product_item_usage_info);
				textView.setText(cosmetic.getUsageInfo());
			}
			else {
				findViewById(R.id.product_item_section_usage_info).setVisibility(View.GONE);
				findViewById(R.id.product_item_usage_info).setVisibility(View.GONE);
			}
			

		}
	}

	/**
	 * Returns "UTF-8" as soon as any character is above 0xFF, otherwise null, meaning no
	 * character-set hint is passed to the writer; an all-digit barcode such as "12345670" gives
	 * null.
	 */
	private String guessAppropriateEncoding(CharSequence contents) {
		// Check if contents has characters greater than 0xFF
	    for (int i = 0; i < contents.length(); i++) {
	      if (contents.charAt(i) > 0xFF) {
	        return "UTF-8";
	      }
	    }
	    return null;
	}

	
	/**
	 * Chooses the symbology purely by length (8 for EAN-8, 13 for EAN-13, 12 for UPC-A) and asks
	 * for a 300 by 75 matrix. Any other length returns null without calling the writer. Writer
	 * errors propagate to onCreate, which catches them.
	 */
	private Bitmap encodeAsBitmap(String contents) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = null;
		String encoding = guessAppropriateEncoding(contents);
		if (encoding != null) {
			hints = new Hashtable<EncodeHintType, Object>(2);
		    hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}
		
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result = null;
		
		switch (contents.length()) {
		
		// Create EAN-8 code
		case 8:		
			result = writer.encode(contents, BarcodeFormat.EAN_8, 300, 75, hints);
			break;
		
		
		// Create EAN-13 code
		case 13:
			result = writer.encode(contents, BarcodeFormat.EAN_13, 300, 75, hints);
			break;
			
		// Create UPC-A code
		case 12:
			result = writer.encode(contents, BarcodeFormat.UPC_A, 300, 75, hints);
			break;
		default:
			return null;
		}
		
		
	    // Copies the matrix row by row into a flat ARGB array, with the pixel at (x, y) at index y
	    // * width + x; the stride passed to setPixels must equal width for this layout.
	    int width = result.getWidth();
	    int height = result.getHeight();
	    int[] pixels = new int[width * height];

	    for (int y = 0; y < height; y++) {
	      int offset = y * width;
	      for (int x = 0; x < width; x++) {
	        pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
	      }
	    }

	    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

	    return bitmap;
	}
	
	
	/**
	 * Groups digits with two spaces between groups: "12345670" becomes "1234  5670", a 13-digit
	 * code splits 1, 6, 6 as in "4  006381  333931", and a 12-digit code splits 1, 5, 5, 1 as in
	 * "0  36000  29145  2". Any other length gives the empty string.
	 */
	private String prettyFormat(String sourceText) {
		
		String outputText = "";

		switch (sourceText.length()) {
		
		// Create EAN-8 code
		case 8:			
			outputText = sourceText.substring(0, 4) + "  " + sourceText.substring(4, 8);			
			break;
		
		// Create EAN-13 code
		case 13:

			outputText = sourceText.substring(0, 1) + "  " + sourceText.substring(1, 7) + "  " + sourceText.substring(7, 13);

			break;
			
		// Create UPC-A code
		case 12:
			
			outputText = sourceText.substring(0, 1) + "  " + sourceText.substring(1, 6) + "  " + sourceText.substring(6, 11) + "  " + sourceText.substring(11, 12);
			
			break;
		
		default: break;
		}
		return outputText;
		
	}

}
