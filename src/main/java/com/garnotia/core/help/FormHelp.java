package com.garnotia.core.help;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;
import com.garnotia.core.R;

/**
 * Shows one help page from the assets. Extras: "title", the window title, and "html_name", the
 * page's file name with its locale already in it (e.g. "FormHelp_es.html").
 */
public class FormHelp extends AppCompatActivity {

	public static final String EXTRAS_TITLE = "title";
	public static final String EXTRAS_HTML_NAME = "html_name";

	private static final String ASSET_URL = "file:///android_asset/";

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_help);

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			return;
		}

		String title = extras.getString(EXTRAS_TITLE);
		if (title != null) {
			setTitle(title);
		}

		String htmlName = extras.getString(EXTRAS_HTML_NAME);
		if (htmlName != null) {
			WebView webView = (WebView) findViewById(R.id.help_webview);
			webView.loadUrl(ASSET_URL + htmlName);
		}
	}
}
