/*
 * Reads the stored value for name, as GetterAction does, but places it unquoted into the
 * JavaScript call, so the page receives whatever the stored text evaluates to.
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
 * 取对象：存储中 name 的值是页面存入的 JSON，原样作为对象交给 callbackjs（未设置时为 null）
 */
public class GetterObjectAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null || map.get("name") == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			String value = new NameValueStore(context).getAttribute(map.get("name"));
			// A stored {"a":1} arrives as an object; if getAttribute returns null, string
			// concatenation writes the literal text null.
			webview.loadUrl("javascript:" + map.get("callbackjs") + "(" + value + ")");
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
