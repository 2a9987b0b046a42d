/*
 * Closes the hosting Activity with the same slide as a plain go-back, but first sets RESULT_OK
 * with a "refresh" extra of "true". The Activity that started it for a result receives that extra.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.elrebex.eshop.R;

public class GoBackToRefreshAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		
		try {   
			
			Intent in = new Intent();  
		    Bundle bundle = new Bundle();  
		    bundle.putString("refresh", "true");  
		    in.putExtras(bundle);  
			((Activity) context).setResult(Activity.RESULT_OK, in);
			((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.page_in_leftright, R.anim.page_out_leftright);
        } catch (Exception e) {
        	executeHookAPIFailCallJs(webview);
        }
	}
	
}
