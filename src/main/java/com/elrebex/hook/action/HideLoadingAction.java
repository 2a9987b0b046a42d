/*
 * Closes the progress dialog that ShowLoadingAction keeps in its shared static field; if nothing
 * is shown, it does nothing.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;

/**
 * 隐藏正在载入状态
 */
public class HideLoadingAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			ShowLoadingAction.dismiss();
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
