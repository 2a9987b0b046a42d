/*
 * Turns off touch checking on the hosting MainActivity, then runs the page's callbackjs function
 * with no arguments. A null parameter map or a host that is not a MainActivity goes to
 * executeHookAPIFailCallJs instead, and the callback is not run.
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
 * 禁用滑动效果
 */
public class DisableTouchCheckAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			
			if(map == null){
				throw new HookException();
			}
			
			Log.d("PullToRefresh", "PullToRefresh--DisableTouch");
			
			hookParam.setMap(map);
			String callbackJs = map.get("callbackjs");
	        MainActivity activity = ((MainActivity) context);
	        activity.disableTouchCheck();
	        webview.loadUrl("javascript:" + callbackJs + "()");
			
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
