/*
 * Content of tab index 0 (发现): loads meida/finding/finding.html under
 * Welcome.CLIENT_PACK_BASE_PATH into a pull-to-refresh web view, passing its previous root (null
 * at first) into the inherited builder.
 */
package com.elrebex.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.activity.onboarding.Welcome;
import com.elrebex.eshop.R;

public class MeidaFindFragment extends WebViewFragment {
	
	private String weburl=Welcome.CLIENT_PACK_BASE_PATH+"meida/finding/finding.html";
	private int layout=R.layout.meia_main_home;
	private int webviewlayout=R.id.pull_refresh_webview;
	private View rootView = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = getPullRefreshWebView(rootView,weburl,layout,webviewlayout,inflater,container,false);
		return rootView;
	}

	public View getRootView() {
		return rootView;
	}

}
