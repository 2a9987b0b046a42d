/*
 * Reads the stored value for the name parameter from NameValueStore and passes it as the
 * callbackjs argument. Only name is required, and a new store is created from the given context on
 * each call.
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
 * 取值：把存储中 name 的值以字符串交给 callbackjs（未设置时不带参数）
 */
public class GetterAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null || map.get("name") == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			// SetterAction writes to the same store under the same name.
			String value = new NameValueStore(context).getAttribute(map.get("name"));
			webview.loadUrl(getCallbackJs(map.get("callbackjs"), value));
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
