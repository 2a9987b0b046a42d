/*
 * Passes the tel parameter to a MeidaActivity host, then calls callbackjs with no arguments if the
 * page gave one. Any other host fails the cast and gets the failure callback instead.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.elrebex.activity.main.MeidaActivity;

import java.util.Map;

/**
 * 设置店铺电话 tel
 */
public class SetMeiLiTelAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			((MeidaActivity) context).setTel(map.get("tel"));
			String callbackjs = map.get("callbackjs");
			if(callbackjs != null){
				webview.loadUrl("javascript:" + callbackjs + "()");
			}
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
