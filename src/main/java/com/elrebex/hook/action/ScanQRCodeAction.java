/*
 * Opens the scanning screen under request code 11 and, when it returns, passes the scanned text to
 * callbackjs. execute stores the web view and callback name in fields and onActionResult reads
 * them, so both calls must reach the same instance in that order.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;

import com.acker.simplezxing.activity.CaptureActivity;
import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.base.hook.HookURLActionInterface;

import java.util.Map;

/**
 * 扫描2维码：打开扫码界面（请求码11），把扫到的文字交给 callbackjs；取消时走失败回调
 */
public class ScanQRCodeAction extends HookURLAction implements HookURLActionInterface{
	/**
	 * Set in execute and read in onActionResult; it stays null if onActionResult runs first.
	 */
	private WebView webview;
	private String callbackJs;

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			this.webview = webview;
			callbackJs = map.get("callbackjs");
			((Activity) context).startActivityForResult(new Intent(context, CaptureActivity.class), 11);
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}

	/** @param resultCode 扫码界面的结果 */
	@Override
	public void onActionResult(Context context, Handler handler, int resultCode, Intent data) {
		// Success needs RESULT_OK, a returned intent and a SCAN_RESULT extra; a cancelled scan or
		// empty data goes to the failure callback.
		if(resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("SCAN_RESULT") != null){
			webview.loadUrl(getCallbackJs(callbackJs, data.getStringExtra("SCAN_RESULT")));
		}else{
			executeHookAPIFailCallJs(webview);
		}
	}
}
