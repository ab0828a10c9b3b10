/*
 * Shows the details of one drug, received as a serialized Drug in the launching intent's extras.
 * onCreate fills the header views, then shows or hides each section depending on whether its data
 * is present, loading logo and picture bytes from Database and scaling them with Util. When the
 * drug has a barcode, encodeAsBitmap draws it with ZXing in a format chosen by digit count, and
 * prettyFormat groups the digits for the caption. onStart and onStop open and close a Flurry
 * session.
 */
package com.garnotia.core.drugs;

import android.graphics.Bitmap;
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

public class FormDrugItem extends ActionBarActivity {

	/**
	 * Filled only in onCreate; when the intent carries no extras it stays null and the layout is
	 * left with its default content.
	 */
	private Bundle extras = null;
	
	/**
	 * Opaque ARGB colours used for the barcode pixels: set bits become BLACK and clear bits WHITE.
	 */
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;
	
    @Override
    public void onStart() {
        //flurry
        super.onStart();
        // Starts the session with the key from resources; onStop ends it, so each visible period
        // of the activity is one session.
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_key));
    }

    @Override
    public void onStop() {
        //flurry
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
    
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.drug_item_title);	        
        setContentView(R.layout.form_drug_item);
        
        //ads
        Ads.inflateAdBanner(this, R.id.ad_banner_view);
        
        extras = getIntent().getExtras();
		
		if (extras != null) {
			// Expects the sender to have stored a Drug under the key "serialized"; every section
			// below reads from this object.
			Drug d = (Drug)extras.getSerializable("serialized");
			
			//section header colour
			int secondaryColor = Color.rgb(51, 153, 255);
			
			ImageView lablogo = (ImageView) findViewById(R.id.drug_item_laboratory_logo_image);
			// getImage returns null when no logo is stored, and the view is then removed from
			// layout with GONE. Otherwise the image is scaled to a width of 64.
			byte[] bytelablogo = Database.getImage(Database.SEARCH_LABORATORY_LOGO_IMAGE, d.getLaboratoryID());
			if (bytelablogo != null) {
				lablogo.setImageBitmap(Util.scaleImageWidth(lablogo.getResources(), bytelablogo, 64));
				lablogo.setVisibility(View.VISIBLE);
			} else {
				lablogo.setVisibility(View.GONE);
			}
			
			TextView product = (TextView) findViewById(R.id.drug_item_product);
			// The strike-through bit is set for a deleted-but-shown drug and cleared for any other
			// status; OR and AND NOT change only that bit and keep the other paint flags.
			if(d.getStatus() == Drug.DRUG_STATUS_DELETEDANDSHOWN)
				product.setPaintFlags(product.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			else
				product.setPaintFlags(product.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			product.setTextColor(Drug.getTextColorFFGluten(d.getGlutenFree()));
			product.setText(d.getName());			

			String brand = d.getLaboratoryName();
			// The manufacturer is appended on a second line only when it is non-null and
			// non-empty, so a plain laboratory name stays one line.
			if (!((d.getManufacturerName() == null) || d.getManufacturerName().equals("")))
				brand = brand + "\nFabricado por " + d.getManufacturerName();
			((TextView) findViewById (R.id.drug_item_brand)).setText(brand);

			String description = d.getDescription();
			if (!((description == null) || (description.equals("")))) {			
				((TextView) findViewById (R.id.drug_item_description)).setText(description);
				findViewById (R.id.drug_item_description).setVisibility(View.VISIBLE);
			} else
				findViewById (R.id.drug_item_description).setVisibility(View.GONE);
			
	        findViewById (R.id.drug_item_section_category).setBackgroundColor(secondaryColor);
	        
	        ImageView categorylogo = (ImageView) findViewById (R.id.drug_item_category_logo);
	        
	        // The category logo and category text are always hidden, so this section shows only
	        // the subcategory text taken from getAIName.
	        categorylogo.setVisibility(View.GONE);
	        
	        ((TextView) findViewById (R.id.drug_item_subcategory)).setText(d.getAIName());
	        
	        findViewById (R.id.drug_item_category).setVisibility(View.GONE);	        
	        
	        //additional info
	        View section_info = findViewById (R.id.drug_item_section_info);
	        TextView info = (TextView) findViewById (R.id.drug_item_info);
	        
			// Header and body are hidden together so an empty section leaves no coloured header
			// behind.
			if ((d.getInfo() == null) || d.getInfo().equals("")) {
				section_info.setVisibility(View.GONE);
				info.setVisibility(View.GONE);
			} else {
				section_info.setBackgroundColor(secondaryColor);
				section_info.setVisibility(View.VISIBLE);
				info.setText(d.getInfo());
				info.setVisibility(View.VISIBLE);
			}
	        
			View section_barcode = findViewById(R.id.drug_item_section_barcode);
			ImageView barcodeimage = (ImageView) findViewById(R.id.drug_item_barcodeimage);
	        TextView barcode = (TextView) findViewById(R.id.drug_item_barcode);	        
			if ((d.getBarcode() == null) || d.getBarcode().equals("")) {
				section_barcode.setVisibility(View.GONE);
				barcodeimage.setVisibility(View.GONE);
				barcode.setVisibility(View.GONE);
			} else {
				section_barcode.setBackgroundColor(secondaryColor);
				section_barcode.setVisibility(View.VISIBLE);
				// A WriterException only hides the image; the digit caption below is still shown.
				// For lengths other than 8, 12 or 13, encodeAsBitmap returns null and prettyFormat
				// returns an empty string.
				try {
					barcodeimage.setImageBitmap(encodeAsBitmap(d.getBarcode()));
					barcodeimage.setVisibility(View.VISIBLE);
				} catch (Exception ex) {
					barcodeimage.setVisibility(View.GONE);
					Log.e (getLocalClassName(), "--onCreate(): error=" + ex.getMessage());
				}
				barcode.setText(prettyFormat(d.getBarcode()));
				barcode.setVisibility(View.VISIBLE);
			}			
			
			View section_image = findViewById(R.id.drug_item_section_image);
			ImageView drugimage = (ImageView) findViewById(R.id.drug_item_image);
			byte[] bytedrugimage = Database.getImage(Database.SEARCH_DRUG_PICTURES, d.getID());
			if (bytedrugimage != null) {
				section_image.setBackgroundColor(secondaryColor);
				section_image.setVisibility(View.VISIBLE);
				// The drug picture is scaled to a width of 288, wider than the 64 used for the
				// laboratory logo.
				drugimage.setImageBitmap(Util.scaleImageWidth(getResources(), bytedrugimage, 288));
				drugimage.setVisibility(View.VISIBLE);
			} else {
				section_image.setVisibility(View.GONE);
				drugimage.setVisibility(View.GONE);
			}
			
			// The allergens header is always coloured and never hidden, unlike the optional
			// sections.
			findViewById(R.id.drug_item_section_allergensinfo).setBackgroundColor(secondaryColor);
			
			//qa label
			ImageView qa_label_logo_image = (ImageView) findViewById(R.id.drug_item_qa_label_logo_image);
			TextView qa_label_name = (TextView) findViewById(R.id.drug_item_qa_label_name);
			// A QA label id of 0 means no label. Any other id loads the label's logo, scaled to
			// width 32, and its name from Database.
			if (d.getQALabelID() != 0) {
				findViewById(R.id.drug_item_qa_label_container).setVisibility(View.VISIBLE);				
				qa_label_logo_image.setImageBitmap(Util.scaleImageWidth(getResources(), Database.getImage(Database.SEARCH_QA_LABEL_LOGO_IMAGE, d.getQALabelID()), 32));	
				qa_label_name.setText(Database.getMessage(Database.SEARCH_QA_LABEL_NAME, d.getQALabelID()));
			} else {
				findViewById(R.id.drug_item_qa_label_container).setVisibility(View.GONE);
			}
			
			//gluten info
			switch (d.getGlutenFree()) {
				// Only the indicator that matches the gluten status is made visible; the default
				// branch covers any value not listed.
				case Drug.DRUG_FF_GLUTEN_FREE:
					findViewById(R.id.ff_gluten_free).setVisibility(View.VISIBLE);
					break;
				case Drug.DRUG_FF_GLUTEN_FREE_NATURALLY:
					findViewById(R.id.ff_gluten_free_naturally).setVisibility(View.VISIBLE);
					break;
				case Drug.DRUG_FF_GLUTEN_CONTENT:					
					findViewById(R.id.ff_gluten_content).setVisibility(View.VISIBLE);
					break;
				default:
					findViewById(R.id.ff_gluten_unknown).setVisibility(View.VISIBLE);
			}

			//ingredients
			if ((d.getIngredients() == null) || d.getIngredients().equals("")) {
				findViewById(R.id.drug_item_section_ingredients).setVisibility(View.GONE);
				findViewById(R.id.drug_item_ingredients).setVisibility(View.GONE);
			}else{
				findViewById(R.id.drug_item_section_ingredients).setBackgroundColor(secondaryColor);
				((TextView) findViewById(R.id.drug_item_ingredients)).setText(d.getIngredients());
			}
			
			//usageinfo
			if ((d.getUsageInfo() == null) || d.getUsageInfo().equals("")) {
				// Same rule as the ingredients: hidden when null or empty, otherwise coloured and
				// filled.
				findViewById(R.id.drug_item_section_usageinfo).setVisibility(View.GONE);
				findViewById(R.id.drug_item_usageinfo).setVisibility(View.GONE);
			} else {
				findViewById(R.id.drug_item_section_usageinfo).setBackgroundColor(secondaryColor);
				((TextView) findViewById(R.id.drug_item_usageinfo)).setText(d.getUsageInfo());				
			}			
		}		
    }    

	  /**
	   * Returns "UTF-8" as soon as any character is above 0xFF, otherwise null, which means no
	   * character-set hint is passed. For example "12345670" gives null.
	   */
	  private String guessAppropriateEncoding(CharSequence contents) {
	    // Very crude at the moment
	    for (int i = 0; i < contents.length(); i++) {
	      if (contents.charAt(i) > 0xFF) {
	        return "UTF-8";
	      }
	    }
	    return null;
	  }
	  
	  private Bitmap encodeAsBitmap(String contents) throws WriterException {
		    String contentsToEncode = contents;

		    // Stays null unless a charset is needed, and the writer accepts null hints.
		    Hashtable<EncodeHintType,Object> hints = null;
		    String encoding = guessAppropriateEncoding(contentsToEncode);
		    if (encoding != null) {
		      hints = new Hashtable<EncodeHintType,Object>(2);
		      hints.put(EncodeHintType.CHARACTER_SET, encoding);
		    }
		    MultiFormatWriter writer = new MultiFormatWriter();
		    BitMatrix result = null;
		    // The barcode format follows the digit count: 8 gives EAN-8, 12 gives UPC-A and 13
		    // gives EAN-13, each requested at 300 by 120. Any other length returns null before
		    // result is used.
		    switch (contentsToEncode.length()) {
		        case 8: result = writer.encode(contentsToEncode, BarcodeFormat.EAN_8, 300, 120, hints); break;		        
		        case 12: result = writer.encode(contentsToEncode, BarcodeFormat.UPC_A, 300, 120, hints); break;		        
		        case 13: result = writer.encode(contentsToEncode, BarcodeFormat.EAN_13, 300, 120, hints); break;
		        default: return null;
		    }
		    		    
		    int width = result.getWidth();
		    int height = result.getHeight();
		    int[] pixels = new int[width * height];
		    // Fills the pixels in row-major order, with index y*width+x. For example, with width
		    // 300 the pixel at x=5, y=2 goes to index 605.
		    for (int y = 0; y < height; y++) {
		      int offset = y * width;
		      for (int x = 0; x < width; x++) {
		        pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
		      }
		    }

		    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		    // A stride of width matches the row-major layout of pixels, so each row lands in the
		    // right place.
		    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		    return bitmap;
	  }
	  
	  //EAN 8: first 4 digits + 'spaces' + last 4 digits.
	  //EAN 13: first 1 digit + 'spaces' + next 6 digits + 'spaces' + last 6 digits.
	  //UPC: first 1 digit + 'spaces' + first 5 digits of 11 + 'spaces' + last 5 digits of 11 + 'spaces' + last digit.	  
	  private String prettyFormat(String s) {
		    String result = "";
		    
		    // Each case splits the digits into groups separated by two spaces. For example,
		    // "1234567890128" becomes "1  234567  890128" and "012345678905" becomes "0  12345
		    // 67890  5". Any other length leaves result empty.
		    switch (s.length()) {
		    	case 8: result = s.substring(0, 4) + "  " + s.substring(4, 8);
		    		break;
		    	case 12: result = s.substring(0, 1) + "  " + s.substring(1, 6) + "  " + s.substring(6, 11) + "  " + s.substring(11, 12);
		    		break;
		    	case 13: result = s.substring(0, 1) + "  " + s.substring(1, 7) + "  " + s.substring(7, 13);
		    		break;
		    }		   
		    
		    return result;
	  }
}
