/*
 * Shows the detail screen for one food category received as a Serializable extra under
 * EXTRAS_FOOD_CATEGORY. onCreate looks up views in the inflated layout and fills the header band,
 * which is coloured from the subtype risk, with the inverted type logo and the names. It then
 * reveals the one risk block matching that risk, and reveals the description and info sections
 * when either of their texts is non-empty. onStart and onStop open and close a Flurry session
 * around the screen's visible life. Without extras, the layout is shown unfilled.
 */
package com.garnotia.core.foods;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.R;
import com.garnotia.core.ads.Ads;
import com.garnotia.core.utils.Util;

public class FormFoodCategoryItem extends AppCompatActivity {

	/**
	 * Key shared with FormFoodCategoryList, which puts the selected category under it before
	 * starting this activity.
	 */
	public static final String EXTRAS_FOOD_CATEGORY = "food_category";

	// FlurryAgent
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(
				R.string.flurry_api_key));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	// ------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.food_category_item_title);
		setContentView(R.layout.form_food_category_item);
		Ads.inflateAdBanner(this, R.id.ad_banner_view);
		
		// Computed once from the subtype risk and reused for the header background and the risk
		// title text.
		int color;
		Bundle extras = getIntent().getExtras();
		// With no extras nothing below runs, so only the layout's own content and the ad banner
		// show.
		if (extras != null) {
			// --Get data
			FoodCategory element = (FoodCategory) extras.getSerializable(EXTRAS_FOOD_CATEGORY);

			// --allergen color
			color = FoodCategory.getColorFromRisk(element.getSubtypeRisk());
			View v = findViewById(R.id.food_category_item_type_section);
			v.setBackgroundColor(color);

			// --Type Logo
			ImageView img = (ImageView) findViewById(R.id.food_category_item_type_logo);
			byte[] img2 = element.getTypeLogoImage();
			// A missing type logo hides the image view instead of leaving it empty.
			if (img2 != null) {
				img.setImageBitmap(Util.invertedBitmap(getResources(), img2));
				img.setVisibility(View.VISIBLE);
			}
			else img.setVisibility(View.GONE);

			// --Subtype Name
			TextView rv = (TextView) findViewById(R.id.food_category_item_subtype_name);
			rv.setText(element.getSubtypeName());
			rv.setTextColor(getResources().getColor(
					R.color.material_white));

			// --Type Name
			rv = (TextView) findViewById(R.id.food_category_item_type_name);
			rv.setText(element.getTypeName());
			rv.setTextColor(getResources().getColor(
					R.color.material_white));

			// --Risk
			switch (element.getSubtypeRisk()) {
			// Each case reveals only its own container and colours its title; the other risk
			// blocks are left untouched.
			case FoodCategory.FOOD_CATEGORY_RISK_GLUTEN_FREE_NATURALLY:
				findViewById(R.id.product_risk_gluten_free_naturally_container).setVisibility(View.VISIBLE);
				TextView tv = (TextView) findViewById(R.id.product_risk_gluten_free_naturally_title);
				tv.setTextColor(color);
				break;
			case FoodCategory.FOOD_CATEGORY_RISK_GLUTEN_MAYBE:
				findViewById(R.id.product_risk_gluten_maybe_container).setVisibility(View.VISIBLE);
				tv = (TextView) findViewById(R.id.product_risk_gluten_maybe_title);
				tv.setTextColor(color);
				break;
			case FoodCategory.FOOD_CATEGORY_RISK_GLUTEN_CONTENT:
				findViewById(R.id.product_risk_gluten_content_container).setVisibility(View.VISIBLE);
				tv = (TextView) findViewById(R.id.product_risk_gluten_content_title);
				tv.setTextColor(color);
				break;
			// Any risk value not matched above, including unexpected ones, falls into the unknown
			// block.
			default:
				findViewById(R.id.product_risk_gluten_unknown_container).setVisibility(View.VISIBLE);
				tv = (TextView) findViewById(R.id.product_risk_gluten_unknown_title);
				tv.setTextColor(color);
			}

			// --Description
			if ((element.getSubtypeDescription() != null && !element.getSubtypeDescription().isEmpty())
				||
				(element.getTypeDescription() != null && !element.getTypeDescription().isEmpty())
			) {
				// The block runs when either text is non-empty, so one of the two TextViews may
				// receive null or empty text; when both are empty nothing here changes visibility.
				findViewById(R.id.food_category_item_description_section).setVisibility(View.VISIBLE);
				findViewById(R.id.food_category_item_description_icon).setVisibility(View.VISIBLE);
				
				// --Subtype Description
				rv = (TextView) findViewById(R.id.food_category_item_description_title);
				rv.setText(element.getSubtypeDescription());
				
				// --Type Description
				rv = (TextView) findViewById(R.id.food_category_item_description_detail);
				rv.setText(element.getTypeDescription());
				rv.setVisibility(View.VISIBLE);
			}
			
			// --Info
			if ((element.getSubtypeInfo() != null && !element.getSubtypeInfo().isEmpty())
				||
				(element.getTypeInfo() != null && !element.getTypeInfo().isEmpty())
			) {
				// Same rule as the description block: either non-empty info text reveals the whole
				// section.
				findViewById(R.id.food_category_item_info_section).setVisibility(View.VISIBLE);
				findViewById(R.id.food_category_item_info_icon).setVisibility(View.VISIBLE);
				
				// --Subtype Info
				rv = (TextView) findViewById(R.id.food_category_item_info_title);
				rv.setText(element.getSubtypeInfo());
				
				// --Type Info
				rv = (TextView) findViewById(R.id.food_category_item_info_detail);
				rv.setText(element.getTypeInfo());
				rv.setVisibility(View.VISIBLE);
			}
			
		}
		
	}
}
