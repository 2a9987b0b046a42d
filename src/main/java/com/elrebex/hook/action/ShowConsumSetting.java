/*
 * Opens GestureEditActivity to set a consumption password, with resetPwd false and toConsumption
 * true, and slides it in with the right-to-left page animation. The current screen stays open and
 * waits for the result under request code 20.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.elrebex.activity.personal.GestureEditActivity;
import com.elrebex.eshop.R;

/**
 * 打开消费密码设置，当前页面保留（goToConsumSetting 则关闭当前页面）
 */
public class ShowConsumSetting extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Intent intent=new Intent(context, GestureEditActivity.class);
			intent.putExtra("resetPwd", false);
			intent.putExtra("toConsumption", true);
			((Activity) context).startActivityForResult(intent,20);
			((Activity) context).overridePendingTransition(R.anim.page_in_rightleft, R.anim.page_out_rightleft);
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
