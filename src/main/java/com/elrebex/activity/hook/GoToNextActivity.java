package com.elrebex.activity.hook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.base.activities.HookActivity;
import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.elrebex.activity.onboarding.Welcome;
import com.elrebex.eshop.R;
import com.elrebex.hook.HookURLResolverMeia;

/**
 * A page in its own screen, under a header with its title, a back button and an optional right
 * button (extras headers, url, rightText, rightCallback, viewType "meia" or "meihou"). The page's
 * meia:// commands run as hook actions on this screen. Opened without a url, a screen shows its
 * own page of the client pack.
 */
public class GoToNextActivity extends HookActivity {
	/** The screen's own page (a client pack page name) and title. */
	protected String page = "index", title = "";
	protected WebView webView;
	private Hook hook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setContentView("meihou".equals(intent.getStringExtra("viewType")) ? R.layout.meia_view_hook_webview2
				: R.layout.meia_view_hook_webview);
		setActivityStatus(1);
		String headers = intent.getStringExtra("headers");
		((TextView) findViewById(R.id.headTitle)).setText(headers != null ? headers : title);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				slideLeftToRight();
			}
		});
		final String rightText = intent.getStringExtra("rightText"), rightCallback = intent.getStringExtra("rightCallback");
		if (rightText != null) {
			Button rightBtn = findViewById(R.id.rightBtn);
			rightBtn.setText(rightText);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webView.loadUrl("javascript:" + rightCallback + "()");
				}
			});
		}
		hook = new Hook(this, new Handler());
		webView = findViewById(R.id.webView);
		configureWebView(webView);
		webView.addJavascriptInterface(hook, "hook");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith("meia://")) {
					hook.setWebview(view);
					view.loadUrl(url);
					return true;
				}
				// only the shell's own pages may run hook actions; others get the fail call
				HookURLAction action = HookURLResolverMeia.isShellPage(view.getUrl()) ? HookURLResolverMeia.resolve(url) : null;
				if (action != null) {
					synchronized (GoToNextActivity.this) {
						action.execute(GoToNextActivity.this, view, hook);
					}
				} else {
					view.loadUrl(HookURLAction.gethookAPIFailCallScript());
				}
				return true;
			}
		});
		webView.loadUrl(pageUrl());
	}

	/** The page to show: the intent's url, else the screen's own page. */
	protected String pageUrl() {
		String url = getIntent().getStringExtra("url");
		return url != null ? url : Welcome.CLIENT_PACK_BASE_PATH + page + ".html";
	}

	@Override
	protected void onPause() {
		super.onPause();
		setActivityStatus(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setActivityStatus(1);
	}
}
