/*
 * Shows a short toast with the page's msg, or the default added-to-cart message when msg or the
 * whole map is missing; no success callback is ever called.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;

import java.util.Map;

/**
 * 提示已加入购物车（或页面给的 msg）
 */
public class ShowAddedToastAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			String msg = map == null ? null : map.get("msg");
			Toast.makeText(context, msg != null ? msg : "已加入购物车", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
