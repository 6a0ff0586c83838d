/*
 * Shows a web page: onCreate inflates the detial layout and loads, into its WebView, the address
 * passed as the launching intent's "url" string extra.
 */
package com.pelrovio.activity.greentrace;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.pelrovio.activity.R;

/**
 * 模块详情: shows the page named by the "url" extra.
 */
public class detial extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detial);
		WebView webView = (WebView) findViewById(R.id.detial_webview);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
