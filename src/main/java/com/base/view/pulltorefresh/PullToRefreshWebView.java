package com.base.view.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that the user pulls down to reload its page; the page says when it is done
 * (refreshDone), which ends the refresh.
 */
public class PullToRefreshWebView extends SwipeRefreshLayout {
	private final WebView webView;

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new WebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				webView.reload();
			}
		});
	}

	public WebView getRefreshableView() {
		return webView;
	}

	public void onRefreshComplete() {
		setRefreshing(false);
	}
}
