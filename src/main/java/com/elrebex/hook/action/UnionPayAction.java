/*
 * Shows a toast saying UnionPay is not supported and runs the failure callback at once; no payment
 * is made and no parameters are read.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;

/**
 * 银联支付的替身：银联的支付控件没有可用的包，这里不能付款，提示后走失败回调，订单保持未支付
 */
public class UnionPayAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		Toast.makeText(context, "暂不支持银联支付", Toast.LENGTH_SHORT).show();
		executeHookAPIFailCallJs(webview);
	}
}
