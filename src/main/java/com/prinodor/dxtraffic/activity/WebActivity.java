/*
 * Shows the traffic package page by loading Constants.BASE_H5_URL followed by APP_ID, with
 * JavaScript enabled. The plain WebViewClient keeps followed links inside this WebView.
 */
package com.prinodor.dxtraffic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinodor.dxtraffic.constants.Constants;

/**
 * 流量包页面
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(Constants.BASE_H5_URL + Constants.APP_ID);
	}
}
