/*
 * Opens GestureEditActivity from the web page with two boolean extras parsed from the hook
 * parameters, then finishes the calling Activity. A null parameter map throws HookException and
 * ends in executeHookAPIFailCallJs.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.elrebex.activity.personal.GestureEditActivity;
import com.elrebex.eshop.R;

import java.util.Map;

public class GoToConsumSetting extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		
		try {
			Map<String, String> map = getParams();

			if (map == null) {
				throw new HookException();
			}

			hookParam.setMap(map);
			String reset = map.get("resetPwd");
			String toConsumption = map.get("toConsumption");
			
			Boolean resetPwd=false;
			Boolean isConsum=false;
			
			// Each flag is true only for the exact string "true"; a missing parameter or any other
			// text, including "TRUE", leaves it false.
			if(reset!=null){
				resetPwd = reset.equals("true")?true:false;
			}
			if(toConsumption!=null){
				isConsum = toConsumption.equals("true")?true:false;
			}
			
			// The extras keep the parameter names, so GestureEditActivity receives resetPwd and
			// toConsumption as booleans.
			Intent intent=new Intent(context, GestureEditActivity.class);
			intent.putExtra("resetPwd", resetPwd);
			intent.putExtra("toConsumption", isConsum);
			((Activity) context).startActivityForResult(intent,20);
			((Activity) context).overridePendingTransition(R.anim.page_in_rightleft, R.anim.page_out_rightleft);
			((Activity) context).finish();
        } catch (Exception e) {
        	executeHookAPIFailCallJs(webview);
        }
	}
}
