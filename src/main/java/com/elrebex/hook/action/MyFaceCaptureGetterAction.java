/*
 * Reads the value stored under the fixed key myFaceCapture and passes it to callbackjs. Unlike
 * GetterAction, only the parameter map itself is required, so a missing callbackjs reaches
 * getCallbackJs as null.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.base.util.NameValueStore;

import java.util.Map;

/**
 * 取我的头像：把存储中 myFaceCapture 的值（头像地址）交给 callbackjs
 */
public class MyFaceCaptureGetterAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			String face = new NameValueStore(context).getAttribute("myFaceCapture");
			webview.loadUrl(getCallbackJs(map.get("callbackjs"), face));
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
