/*
 * Registers this device for XG push under the account parameter, using the application context.
 * The outcome arrives later through XGIOperateCallback, as either a callbackjs call or the failure
 * callback.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.Map;

/**
 * 注册推送：为 account 注册信鸽推送，成功时把推送的标识交给 callbackjs，失败时走失败回调
 */
public class RegisterPushAction extends HookURLAction{

	@Override
	public void execute(Context context,final WebView webview, Hook hookParam){
		try {
			// final so the callback can read callbackjs after execute has returned.
			final Map<String, String> map = getParams();
			if(map == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			// A missing account is passed on as null rather than rejected.
			XGPushManager.registerPush(context.getApplicationContext(), map.get("account"), new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {
					// String.valueOf turns the returned data into text, so a null token arrives as
					// "null".
					webview.loadUrl(getCallbackJs(map.get("callbackjs"), String.valueOf(data)));
				}

				@Override
				public void onFail(Object data, int errCode, String msg) {
					executeHookAPIFailCallJs(webview);
				}
			});
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
