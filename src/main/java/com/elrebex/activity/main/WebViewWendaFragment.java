package com.elrebex.activity.main;

import android.webkit.WebView;

/**
 * The questions tab's page in a WebView; webview_ is that page, which is told of new messages.
 */
public class WebViewWendaFragment extends WebViewFragment {
	public static WebView webview_ = null;

	@Override
	public void loadWebview(WebView web, String url, boolean isSetFocus) {
		webview_ = web;
		super.loadWebview(web, url, isSetFocus);
	}
}
