/*
 * Switches MeidaActivity's static mTabHost to tab index 2, the third tab; any exception, such as a
 * null mTabHost, goes to executeHookAPIFailCallJs.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.elrebex.activity.main.MeidaActivity;

public class GoToMeidaAddkAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		
		try {   
			MeidaActivity.mTabHost.setCurrentTab(2);
        } catch (Exception e) {
        	executeHookAPIFailCallJs(webview);
        }
	}
}
