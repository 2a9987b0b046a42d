package com.elrebex.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.activity.onboarding.Welcome;
import com.elrebex.eshop.R;

/**
 * The "美丽" tab of MainActivity: meili.html under the client pack base path, in a pull-to-refresh
 * webview.
 */
public class MeiLiFragment extends WebViewMeiliFragment {
	private View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = getPullRefreshWebView(rootView, Welcome.CLIENT_PACK_BASE_PATH + "meili.html", R.layout.meia_main_home,
				R.id.pull_refresh_webview, inflater, container, false);
		return rootView;
	}

	public View getRootView() {
		return rootView;
	}
}
