/*
 * Clears the stored shake callback name and turns off shake detection in the host screen; it takes
 * no parameters.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;

import com.base.activities.HookActivity;
import com.base.activities.HookMeidaFragmentActivity;
import com.base.hook.Hook;
import com.base.hook.HookURLAction;

/**
 * 关闭摇一摇检测
 */
public class UnregisterShakeListenerAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			// Cleared first, so getShakeEventJs returns null even if the host cast below fails.
			RegisterShakeListenerAction.setShakeEventJs(null);
			if(context instanceof HookActivity){
				((HookActivity) context).unregisterShakeListener();
			}else{
				((HookMeidaFragmentActivity) context).unregisterShakeListener();
			}
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
