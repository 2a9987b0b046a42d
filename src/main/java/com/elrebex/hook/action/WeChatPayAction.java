/*
 * Launches a WeChat payment from the order fields the page sends as parameters. execute wraps the
 * parameter map in a JSONObject and passes it to pay, which checks that WeChat is installed,
 * registers the appid, fills a PayReq and sends it. A false return or any exception, such as a
 * missing required field, gives the failure callback.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：用页面给的预支付单（appid, partnerid, prepayid, noncestr, timestamp, package, sign）
 * 调起微信，支付在微信里完成；没有安装微信时提示并走失败回调
 */
public class WeChatPayAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			if(!pay(context, new JSONObject(map))){
				executeHookAPIFailCallJs(webview);
			}
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}

	/** @return 是否已把支付请求交给微信 */
	static boolean pay(Context context, JSONObject order) throws JSONException {
		String appId = order.getString("appid");
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
		// Without WeChat, the user sees a toast and pay returns false before registering.
		if(!api.isWXAppInstalled()){
			Toast.makeText(context, "您还未安装微信！", Toast.LENGTH_SHORT).show();
			return false;
		}
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = order.getString("partnerid");
		req.prepayId = order.getString("prepayid");
		req.nonceStr = order.getString("noncestr");
		req.timeStamp = order.getString("timestamp");
		// package is the only optional field; getString throws JSONException for any other missing
		// field.
		req.packageValue = order.optString("package", "Sign=WXPay");
		req.sign = order.getString("sign");
		return api.sendReq(req);
	}
}
