/*
 * Stores the page's callbackjs in a static field and turns on shake detection in the host screen.
 * The screen can read the stored name through getShakeEventJs, and UnregisterShakeListenerAction
 * clears it.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;

import com.base.activities.HookActivity;
import com.base.activities.HookMeidaFragmentActivity;
import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;

import java.util.Map;

/**
 * 摇一摇：开启界面的摇一摇检测，摇动时界面调用页面的 callbackjs（getShakeEventJs）
 */
public class RegisterShakeListenerAction extends HookURLAction{
	/**
	 * Shared by all instances, so the latest registration replaces any earlier one.
	 */
	private static String shakeEventJs;

	public static String getShakeEventJs() {
		return shakeEventJs;
	}

	/**
	 * Package-private, so only classes in this package can clear or replace it.
	 */
	static void setShakeEventJs(String js) {
		shakeEventJs = js;
	}

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			shakeEventJs = map.get("callbackjs");
			if(context instanceof HookActivity){
				((HookActivity) context).registerShakeListener();
			}else{
				((HookMeidaFragmentActivity) context).registerShakeListener();
			}
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
