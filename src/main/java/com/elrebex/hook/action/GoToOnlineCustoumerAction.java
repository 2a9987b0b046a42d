/*
 * Its execute body is empty, so this hook call opens nothing and reports no failure.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;

public class GoToOnlineCustoumerAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
	}
}
