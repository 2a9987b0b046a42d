/*
 * Finishes the Activity hosting the web page with a left-to-right slide. Any failure, such as a
 * context that is not an Activity, is reported through executeHookAPIFailCallJs.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.elrebex.eshop.R;

public class GoBackAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		
		try {       
			Log.d("demo", "====GoBackAction====");
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.page_in_leftright, R.anim.page_out_leftright);

        } catch (Exception e) {
        	executeHookAPIFailCallJs(webview);
        }
	}
}
