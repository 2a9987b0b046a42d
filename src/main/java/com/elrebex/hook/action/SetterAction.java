/*
 * Saves value under name in NameValueStore, where GetterAction and GetterObjectAction read it,
 * then calls callbackjs if one was given.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.base.util.NameValueStore;

import java.util.Map;

/**
 * 存值：把 value 存为 name（getter、getterObject 读取），然后调用 callbackjs
 */
public class SetterAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null || map.get("name") == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			// Only name is required; a missing value is passed on as null.
			new NameValueStore(context).setAttribute(map.get("name"), map.get("value"));
			String callbackjs = map.get("callbackjs");
			if(callbackjs != null){
				// Passes null as the argument because there is no result to return.
				webview.loadUrl(getCallbackJs(callbackjs, null));
			}
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
