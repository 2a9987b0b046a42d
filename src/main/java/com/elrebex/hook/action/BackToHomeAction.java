/*
 * Sends the user from the calling web page to a home screen chosen by Constants.APP_FLAG, then
 * finishes the calling Activity with a left-to-right slide. Any exception, such as a context that
 * is not an Activity, is caught and reported back to the page through executeHookAPIFailCallJs.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.elrebex.activity.Constants;
import com.elrebex.activity.admin.AdminLogonActivity;
import com.elrebex.activity.main.MainActivity;
import com.elrebex.eshop.R;

public class BackToHomeAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		
		try {
			Intent intent = null;

	        // The meihou flag lands on the admin logon screen; every other flag value lands on
	        // MainActivity.
	        if (Constants.APP_FLAG == Constants.AppFlag.meihou) {
	        	intent = new Intent((Activity) context, AdminLogonActivity.class);
	        } else {
	        	intent = new Intent((Activity) context, MainActivity.class);
	        }
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        context.startActivity(intent);
			((Activity) context).finish();
			((Activity) context).overridePendingTransition(R.anim.page_in_leftright, R.anim.page_out_leftright);

        } catch (Exception e) {
        	executeHookAPIFailCallJs(webview);
        }
	}
}
