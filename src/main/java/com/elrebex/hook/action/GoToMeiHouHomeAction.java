/*
 * Opens MeiaHouHomeActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the calling Activity with a
 * left-to-right slide. With that flag, an existing instance in the task is reused and anything
 * above it is closed. Any exception, such as a non-Activity context, is reported through
 * executeHookAPIFailCallJs.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.elrebex.activity.admin.MeiaHouHomeActivity;
import com.elrebex.eshop.R;

public class GoToMeiHouHomeAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		
		try {
			Intent intent = new Intent((Activity) context, MeiaHouHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
			((Activity) context).finish();
			((Activity) context).overridePendingTransition(R.anim.page_in_leftright, R.anim.page_out_leftright);

        } catch (Exception e) {
        	executeHookAPIFailCallJs(webview);
        }
	}
}
