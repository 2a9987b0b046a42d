/*
 * Closes pages opened from the web layer and can first tell another screen to refresh. It reads
 * backNum and refresh from getParams, broadcasts a refresh intent when asked, clears the exit flag
 * in UserHelper, passes backNum to ScreenManager.clearAllActivity and finishes the calling
 * Activity. A null parameter map throws HookException, so the catch reports failure to the page.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import com.base.application.ScreenManager;
import com.base.application.UserHelper;
import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.elrebex.activity.onboarding.Welcome;

import java.util.Map;

public class CustomGoBackAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam) {
		try {
			Map<String, String> map = getParams();

			if (map == null) {
				throw new HookException();
			}
			String backNum=map.get("backNum");
			String isRefreshMeida=map.get("refresh");
			Log.d("demo", "CustomGoBackAction>>>>>>>>>>>>>>>>>>"+backNum);
			Log.d("demo", "CustomGoBackAction>>>>>>>>>>>>>>>>>>"+isRefreshMeida);
			// With the literal on the left, a missing refresh parameter cannot throw; any value
			// other than "true", including null, skips the broadcast.
			if("true".equals(isRefreshMeida)){
				Intent data = new Intent();
				data.setAction("com.elrebex.activity.main.MeidaRefreshMessageBroadcast");
				Welcome.context.sendBroadcast(data);
			}
			UserHelper.setIsExit(false);
			ScreenManager.getScreenManager().clearAllActivity(backNum);
			((Activity) context).finish();
			
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}

}
