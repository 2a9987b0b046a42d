/*
 * Does the reverse of the disable action: it turns touch checking back on for the hosting
 * MainActivity, then runs the page's callbackjs function with no arguments. A null parameter map
 * or a host of another type is reported through executeHookAPIFailCallJs, and the callback is
 * skipped.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.elrebex.activity.main.MainActivity;

import java.util.Map;

/**
 * 打开页面滑动效果
 */
public class EnableTouchCheckAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			
			if(map == null){
				throw new HookException();
			}
			
			Log.d("PullToRefresh", "PullToRefresh--EnableTouch");
			hookParam.setMap(map);
			String callbackJs = map.get("callbackjs");
	        MainActivity activity = ((MainActivity) context);
	        activity.enableTouchCheck();
	        webview.loadUrl("javascript:" + callbackJs + "()");
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
