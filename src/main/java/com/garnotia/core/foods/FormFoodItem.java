/*
 * Shows the detail screen for one Food received as a Serializable extra under "serialized".
 * onCreate fills the product name, brand logo and text, description, category band, info, barcode,
 * picture, QA label, gluten icon and three text sections, hiding each optional part when its text
 * is empty or its image is missing. Images come from Database.getImage by id and are scaled to
 * fixed widths, and section backgrounds use the colour derived from the subtype risk. The barcode
 * is drawn with ZXing by encodeAsBitmap and printed in digit groups by prettyFormat. onStart and
 * onStop wrap the screen in a Flurry session.
 */
package com.garnotia.core.foods;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class FormFoodItem extends AppCompatActivity {

  // FlurryAgent
  @Override
  public void onStart() {
    super.onStart();
    FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_key));
  }

  @Override
  public void onStop() {
    super.onStop();
    FlurryAgent.onEndSession(this);
  }

  // ------------------

  private Bundle extras = null;

  /**
   * Views are fetched from the layout and filled in a fixed order; none of these steps depends on
   * an earlier one, except that colour must be set before any section background uses it.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.food_item_title);
    setContentView(R.layout.form_food_item);
    Ads.inflateAdBanner(this, R.id.ad_banner_view);

    // Derived from the subtype risk and reused as the background of every coloured section below.
    int color;
    ImageView img;
    TextView tv;
    View v;

    // With no extras, nothing below runs and the layout shows without product data.
    extras = getIntent().getExtras();
    if (extras != null) {
      // --Get data
      Food element = (Food) extras.getSerializable("serialized");

      // -- allergen color
      color = FoodCategory.getColorFromRisk(element.getSubtypeRisk());

      // --Product
      findViewById(R.id.food_item_section_product).setVisibility(View.GONE);

      // The strike flag is both set and cleared, so the result depends only on this food's status.
      tv = (TextView) findViewById(R.id.food_item_product);
      if (element.getStatus() == Food.FOOD_STATUS_DELETEDANDSHOWN)
        tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // tachado
      else tv.setPaintFlags(tv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
      tv.setTextColor(Food.getTextColorFFGluten(element.getGlutenFree()));
      tv.setText(element.getName());

      // --Brand logo
      img = (ImageView) findViewById(R.id.food_item_brandlogo);
      byte[] img2 = Database.getImage(Database.SEARCH_FOOD_BRAND_LOGO_IMAGE,
          element.getBrandID());
      // A null image means no brand logo; the view is hidden rather than left blank. Logos are
      // scaled to width 64.
      if (img2 != null) {
        img.setImageBitmap(Util.scaleImageWidth(img.getResources(), img2, 64));
        img.setVisibility(View.VISIBLE);
      } else img.setVisibility(View.GONE);

      // --Brand name
      String brandname = element.getBrandName();
      // Company and manufacturer are added on their own lines only when non-empty. Example: brand
      // X, company Y, manufacturer Z give "X\n(Y)\nFabricado por Z".
      if (element.getCompanyName() != null && !element.getCompanyName().equals(""))
        brandname += "\n(" + element.getCompanyName() + ")";
      if (element.getManufacturerName() != null && !element.getManufacturerName().equals(""))
        brandname += "\nFabricado por " +
            element.getManufacturerName();
      tv = (TextView) findViewById(R.id.food_item_brand);
      tv.setText(brandname);

      // --Brand description
      String bd = element.getDescription();
      // Null and empty descriptions are treated alike and hide the view.
      if (bd == null || bd.equals("")) {
        findViewById(R.id.food_item_description).setVisibility(View.GONE);
      } else {
        tv = (TextView) findViewById(R.id.food_item_description);
        tv.setText(bd);
        findViewById(R.id.food_item_description).setVisibility(View.VISIBLE);
      }

      // --Category section
      v = findViewById(R.id.food_item_section_category);
      v.setBackgroundColor(color);
      // --Category logo
      img = (ImageView) findViewById(R.id.food_item_category_logo);
      // Reuses img2 for the category logo, looked up by type id and scaled like the brand logo.
      img2 = Database.getImage(Database.SEARCH_FOOD_TYPE_LOGO_IMAGE,
          element.getTypeID());
      if (img2 != null) {
        img.setImageBitmap(Util.scaleImageWidth(img.getResources(), img2, 64));
        img.setVisibility(View.VISIBLE);
      } else img.setVisibility(View.GONE);
      // --Category
      tv = (TextView) findViewById(R.id.food_item_category);
      tv.setText(element.getTypeName());
      // --Subcategory
      tv = (TextView) findViewById(R.id.food_item_subcategory);
      tv.setText(element.getSubtypeName());

      // --Info
      v = findViewById(R.id.food_item_section_info);
      tv = (TextView) findViewById(R.id.food_item_info);
      // Empty info hides both the section header and its text; otherwise both are shown and the
      // header takes the risk colour.
      if (element.getInfo() == null || element.getInfo().equals("")) {
        v.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
      } else {
        v.setBackgroundColor(color);
        v.setVisibility(View.VISIBLE);
        tv.setText(element.getInfo());
        tv.setVisibility(View.VISIBLE);
      }

      // --Barcode
      v = findViewById(R.id.food_item_section_barcode);
      img = (ImageView) findViewById(R.id.food_item_barcodeimage);
      tv = (TextView) findViewById(R.id.food_item_barcode);
      if (element.getBarcode() == null || element.getBarcode().equals("")) {
        v.setVisibility(View.GONE);
        img.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
      } else {
        v.setBackgroundColor(color);
        v.setVisibility(View.VISIBLE);

        // encodeAsBitmap declares WriterException, and catching Exception also covers runtime
        // errors from the writer; on failure only the image is hidden, and the digits below are
        // still shown. For lengths other than 8, 12 or 13 it returns null, so the view gets no
        // bitmap.
        try {
          img.setImageBitmap(encodeAsBitmap(element.getBarcode()));
          img.setVisibility(View.VISIBLE);
        } catch (Exception e) {
          img.setVisibility(View.GONE);
          Log.e(getLocalClassName(), "--onCreate(): error=" + e.getMessage());
        }
        tv.setText(prettyFormat(element.getBarcode()));
        tv.setVisibility(View.VISIBLE);
      }

      // --Image
      v = findViewById(R.id.food_item_section_image);
      img = (ImageView) findViewById(R.id.food_item_image);
      // The product picture is looked up by the food's own id and scaled wider, to 288.
      img2 = Database.getImage(Database.SEARCH_FOOD_PICTURES,
          element.getID());
      if (img2 != null) {
        v.setBackgroundColor(color);
        v.setVisibility(View.VISIBLE);
        img.setImageBitmap(Util.scaleImageWidth(getResources(), img2, 288));
        img.setVisibility(View.VISIBLE);
      } else {
        v.setVisibility(View.GONE);
        img.setVisibility(View.GONE);
      }

      // --Gluten--
      // --QA Label Section
      v = findViewById(R.id.food_item_section_allergens_info);
      v.setBackgroundColor(color);

      // --QA Label Logo
      ImageView imgLogo = (ImageView) findViewById(R.id.food_item_qa_label_logo_image);
      // --QA Label name
      TextView text = (TextView) findViewById(R.id.food_item_qa_label_name);

      // A QA label id of 0 means the product has no label, and the whole container is hidden;
      // otherwise the label's logo, at width 32, and its name are loaded by that id.
      if (element.getQALabelID() != 0) {
        // --Show QA Label for this product
        findViewById(R.id.food_item_qa_label_container).setVisibility(
            View.VISIBLE);

        // get image
        byte[] img3 = Database.getImage(
            Database.SEARCH_QA_LABEL_LOGO_IMAGE, element.getQALabelID());
        imgLogo.setImageBitmap(Util.scaleImageWidth(getResources(),
            img3, 32));
        // get qalabel name
        String qaLabelName = Database.getMessage(
            Database.SEARCH_QA_LABEL_NAME, element.getQALabelID());
        text.setText(qaLabelName);

      } else {
        findViewById(R.id.food_item_qa_label_container).setVisibility(
            View.GONE);
      }

      // Gluten Free icon
      switch (element.getGlutenFree()) {
        case Food.FOOD_FF_GLUTEN_FREE_NATURALLY:
          findViewById(R.id.ff_gluten_free_naturally).setVisibility(
              View.VISIBLE);
          break;
        case Food.FOOD_FF_GLUTEN_FREE:
          findViewById(R.id.ff_gluten_free).setVisibility(View.VISIBLE);
          break;
        case Food.FOOD_FF_GLUTEN_CONTENT:
          findViewById(R.id.ff_gluten_content).setVisibility(View.VISIBLE);
          break;
        // Any gluten-free value not matched above shows the unknown icon; only one of the four
        // icons is revealed here.
        default:
          findViewById(R.id.ff_gluten_unknown).setVisibility(View.VISIBLE);
      }

      // --Ingredients
      if (element.getIngredients() == null || element.getIngredients().equals("")) {
        // Ingredients, nutrition and usage follow one pattern: null or empty text hides both
        // header and body; otherwise the header takes the risk colour and the body gets the text,
        // with visibility not changed.
        findViewById(R.id.food_item_section_ingredients).setVisibility(View.GONE);
        findViewById(R.id.food_item_ingredients).setVisibility(View.GONE);
      } else {
        findViewById(R.id.food_item_section_ingredients).setBackgroundColor(color);
        tv = (TextView) findViewById(R.id.food_item_ingredients);
        tv.setText(element.getIngredients());
      }

      // --Nutrition Info
      if (element.getNutritionInfo() == null || element.getNutritionInfo().equals("")) {
        findViewById(R.id.food_item_section_nutrition_info).setVisibility(View.GONE);
        findViewById(R.id.food_item_nutrition_info).setVisibility(View.GONE);
      } else {
        findViewById(R.id.food_item_section_nutrition_info).setBackgroundColor(color);
        tv = (TextView) findViewById(R.id.food_item_nutrition_info);
        tv.setText(element.getNutritionInfo());
      }

      // --Usage info
      if (element.getUsageInfo() == null || element.getUsageInfo().equals("")) {
        findViewById(R.id.food_item_section_usage_info).setVisibility(View.GONE);
        findViewById(R.id.food_item_usage_info).setVisibility(View.GONE);
      } else {
        findViewById(R.id.food_item_section_usage_info).setBackgroundColor(color);
        tv = (TextView) findViewById(R.id.food_item_usage_info);
        tv.setText(element.getUsageInfo());
      }
    }
  }

  // ------------------
  // ZXing BarcodeEncoder
  // ------------------

  private static final int WHITE = 0x00FFFFFF;
  /**
   * BLACK is opaque, but WHITE above has alpha zero, so light modules come out transparent in the
   * ARGB_8888 bitmap and show whatever lies behind the image view.
   */
  private static final int BLACK = 0xFF000000;

  /**
   * Returns "UTF-8" as soon as any character is above 0xFF; for plain digit codes such as
   * "12345678" it returns null, so encodeAsBitmap passes no hints.
   */
  private String guessAppropriateEncoding(CharSequence contents) {
    // Very crude at the moment
    for (int i = 0; i < contents.length(); i++)
      if (contents.charAt(i) > 0xFF) return "UTF-8";

    return null;
  }

  /**
   * The code length picks the symbology: 8 gives EAN-8, 12 gives UPC-A and 13 gives EAN-13, each
   * requested at 300 by 120. Any other length returns null before encoding.
   */
  private Bitmap encodeAsBitmap(String contents) throws WriterException {
    BitMatrix result = null;

    Hashtable<EncodeHintType, Object> hints = null;
    String encoding = guessAppropriateEncoding(contents);
    if (encoding != null) {
      hints = new Hashtable<EncodeHintType, Object>(2);
      hints.put(EncodeHintType.CHARACTER_SET, encoding);
    }

    MultiFormatWriter writer = new MultiFormatWriter();
    switch (contents.length()) {
      case 8:
        result = writer.encode(contents, BarcodeFormat.EAN_8, 300, 120, hints);
        break;
      case 12:
        result = writer.encode(contents, BarcodeFormat.UPC_A, 300, 120, hints);
        break;
      case 13:
        result = writer.encode(contents, BarcodeFormat.EAN_13, 300, 120, hints);
        break;
      default:
        return null;
    }
    int width = result.getWidth();
    int height = result.getHeight();
    // Row-major pixel array: module (x, y) goes to y*width + x. For example, with width 300, (5,
    // 2) lands at index 605.
    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++) {
      int offset = y * width;
      for (int x = 0; x < width; x++)
        pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
    }

    // setPixels with stride width copies the whole array into the bitmap in one call.
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

  /**
   * Splits the code into digit groups separated by two spaces: "12345678" becomes "1234  5678",
   * "1234567890123" becomes "1  234567  890123", and "123456789012" becomes "1  23456  78901  2".
   * Any other length returns an empty string.
   */
  private String prettyFormat(String ean) {
    String str = "";
    switch (ean.length()) {
      case 8:
        str = ean.substring(0, 4) + "  " + ean.substring(4, 8);
        break;
      case 13:
        str = ean.substring(0, 1) + "  " + ean.substring(1, 7) + "  "
            + ean.substring(7, 13);
        break;
      case 12:
        str = ean.substring(0, 1) + "  " + ean.substring(1, 6) + "  "
            + ean.substring(6, 11) + "  " + ean.substring(11, 12);
        break;
    }
    return str;
  }
}
