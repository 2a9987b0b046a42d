/*
 * Loads mine_logon.html under Welcome.CLIENT_PACK_BASE_PATH into a plain web view through the
 * inherited getWebView, passing the root it last returned (null at first).
 */
package com.elrebex.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.activity.onboarding.Welcome;
import com.elrebex.eshop.R;

public class MineFragment extends WebViewMineFragment {
	
	private String weburl=Welcome.CLIENT_PACK_BASE_PATH+"mine_logon.html";
	private int layout=R.layout.meia_main_mine;
	private int webviewlayout=R.id.webView;
	private View rootView = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = getWebView(rootView,weburl,layout,webviewlayout,inflater,container,true);
		return rootView;
	}

	public View getRootView() {
		return rootView;
	}

}
