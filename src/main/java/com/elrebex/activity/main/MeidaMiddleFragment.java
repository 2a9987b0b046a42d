/*
 * Content of the middle tab, index 2: loads meida/add/add.html into a plain web view;
 * MeidaActivity reloads this view for request code 20 when the result asks for a refresh.
 */
package com.elrebex.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.activity.onboarding.Welcome;
import com.elrebex.eshop.R;

public class MeidaMiddleFragment extends WebViewFragment {
	private String weburl = Welcome.CLIENT_PACK_BASE_PATH + "meida/add/add.html";
	private int layout = R.layout.meia_main_mine;
	private int webviewlayout = R.id.webView;
	private View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = getWebView(rootView, weburl, layout, webviewlayout, inflater, container, true);
		return rootView;
	}

	public View getRootView() {
		return rootView;
	}

}
