/*
 * Shows a cancelable progress dialog with an indeterminate spinner and keeps it in a static field,
 * so HideLoadingAction can close it later. Showing again first closes any dialog already open.
 */
package com.elrebex.hook.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;

/**
 * 显示正在载入状态，直到 hideLoading
 */
public class ShowLoadingAction extends HookURLAction{
	private static ProgressDialog loading;

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			dismiss();
			loading = ProgressDialog.show(context, null, "正在载入...", true, true);
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}

	static void dismiss(){
		if(loading != null){
			// The field is cleared before dismissing, so a repeat call finds null and does
			// nothing.
			ProgressDialog shown = loading;
			loading = null;
			shown.dismiss();
		}
	}
}
