/*
 * Starts a WeChat authorization request for the given appid: it creates the API client, checks
 * that WeChat is installed, registers the app, then sends a SendAuth request. The page gets the
 * failure callback when WeChat is missing, the request is refused or anything throws. The login
 * result itself is not delivered by this code.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信第三方登陆：请微信为应用 appid 授权，登录在微信里完成；没有安装微信时提示并走失败回调
 */
public class GoToWxThreeLogonAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null || map.get("appid") == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			IWXAPI api = WXAPIFactory.createWXAPI(context, map.get("appid"));
			if(!api.isWXAppInstalled()){
				Toast.makeText(context, "您还未安装微信！", Toast.LENGTH_SHORT).show();
				executeHookAPIFailCallJs(webview);
				return;
			}
			api.registerApp(map.get("appid"));
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "meia_wx_logon";
			// sendReq returns false when the request could not be handed to WeChat.
			if(!api.sendReq(req)){
				executeHookAPIFailCallJs(webview);
			}
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
