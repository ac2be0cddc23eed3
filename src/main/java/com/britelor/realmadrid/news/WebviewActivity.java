/*
 * An activity that inflates the webview layout and points its WebView at the URL string from the
 * intent that started it. It has no navigation or error handling of its own.
 */
package com.britelor.realmadrid.news;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page whose URL comes in the EXTRA_DATA extra.
 */
public class WebviewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		WebView webView = (WebView) findViewById(R.id.webview_webview);
		webView.loadUrl(getIntent().getStringExtra(ZendalorConstants.EXTRA_DATA));
	}
}
