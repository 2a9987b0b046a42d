/*
 * Answers a location request from the web page by calling its callbackjs function with one
 * double-quoted argument, a fixed colon-separated string set in the code. A null parameter map
 * throws HookException, which the catch turns into executeHookAPIFailCallJs.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;

import java.util.Map;

public class GetterMeidaLocationAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			
			if(map == null){
				throw new HookException();
			}
			
			hookParam.setMap(map);
			String callJsData = map.get("datajs");
	        String callbackJs = map.get("callbackjs");
	        String location="34.3525620000:108.9398460000";
	        webview.loadUrl("javascript:" + callbackJs + "(\""+location+"\")");
			
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
