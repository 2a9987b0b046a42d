/*
 * Pushes MeiHouHongBaoActivity on top of the calling Activity with a left-to-right slide. Unlike
 * the home actions, it sets no intent flags and does not finish the caller, so going back returns
 * to the web page. Exceptions go to executeHookAPIFailCallJs.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.elrebex.activity.hook.MeiHouHongBaoActivity;
import com.elrebex.eshop.R;

public class GoToMeiHouHongBaoAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		
		try {
			Intent intent = new Intent((Activity) context, MeiHouHongBaoActivity.class);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.page_in_leftright, R.anim.page_out_leftright);

        } catch (Exception e) {
        	executeHookAPIFailCallJs(webview);
        }
	}
}
