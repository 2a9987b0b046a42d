/*
 * Sets the host Activity's ft_head_ref header to the visibility field, then calls callbackjs if
 * one was given. HideMineHeaderAction reuses this flow with GONE.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.elrebex.eshop.R;

import java.util.Map;

/**
 * 显示我的专用导航条：“我的”页面所在界面的 header
 */
public class ShowMineHeaderAction extends HookURLAction{
	/** 导航条设为的状态 */
	protected int visibility = View.VISIBLE;

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if (map == null) {
				throw new HookException();
			}
			// The header lookup next needs an Activity with an ft_head_ref view; otherwise the
			// cast or the null view throws, and the failure callback runs.
			hookParam.setMap(map);
			((Activity) context).findViewById(R.id.ft_head_ref).setVisibility(visibility);
			String callbackjs = map.get("callbackjs");
			if(callbackjs != null){
				webview.loadUrl("javascript:" + callbackjs + "()");
			}
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
