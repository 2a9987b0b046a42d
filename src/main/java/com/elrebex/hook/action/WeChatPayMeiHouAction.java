/*
 * Passes the page's prepay order JSON to WeChatPayAction.pay and, when pay returns false, runs the
 * hook's failure script in the WebView.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.base.hook.HookException;
import com.base.hook.HookGetJsDataAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美后微信支付：预支付单是页面数据（datajs 返回的 JSON），字段同 wechatPay
 */
public class WeChatPayMeiHouAction extends HookGetJsDataAction{

	@Override
	public void dataProcess(Context context, WebView webview, Handler handler,
			String dataValue, JSONObject postData) throws JSONException, HookException {
		// Missing data throws HookException instead of running the failure script.
		if(postData == null){
			throw new HookException();
		}
		if(!WeChatPayAction.pay(context, postData)){
			executeHookAPIFailCallJs(webview);
		}
	}
}
