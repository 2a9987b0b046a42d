/*
 * Unregisters XG push for the application context, then calls callbackjs with a null argument if
 * the page supplied one. A missing map is not an error here.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.tencent.android.tpush.XGPushManager;

import java.util.Map;

/**
 * 注销推送，然后调用 callbackjs
 */
public class UnregisterPushAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			// Runs before the parameters are read, so it happens even when no callback is given.
			XGPushManager.unregisterPush(context.getApplicationContext());
			Map<String, String> map = getParams();
			if(map != null && map.get("callbackjs") != null){
				webview.loadUrl(getCallbackJs(map.get("callbackjs"), null));
			}
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
