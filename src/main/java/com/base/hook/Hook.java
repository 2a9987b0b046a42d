package com.base.hook;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Map;

/**
 * The object a web-shell screen hands to its WebView as "hook": the screen, its handler, the
 * WebView that sent the last command and that command's params.
 */
public class Hook {
	private Context context;
	private Handler handler;
	private WebView webview;
	private Map<String, String> map;

	public Hook(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setWebview(WebView webview) {
		this.webview = webview;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
