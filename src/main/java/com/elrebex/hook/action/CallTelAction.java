/*
 * Opens the phone's dialer with the page's tel parameter already filled in, without placing the
 * call. A missing map or tel throws HookException, and the catch turns that, like any other error,
 * into the page's failure callback.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;

import java.util.Map;

/**
 * 直接唤出拨号器，号码为 tel
 */
public class CallTelAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null || map.get("tel") == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + map.get("tel"))));
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
