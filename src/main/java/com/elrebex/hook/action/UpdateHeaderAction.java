/*
 * Updates the host Activity's header from the page. webTitle, when given, replaces the title;
 * rightText shows the right button with that label and wires its clicks to rightCallback; a
 * missing rightText hides the button. callbackjs, if present, is called last.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.elrebex.eshop.R;

import java.util.Map;

/**
 * 更新header：标题 webTitle；右边按钮 rightText，点击时调用页面的 rightCallback，无 rightText 时隐藏
 */
public class UpdateHeaderAction extends HookURLAction{

	@Override
	public void execute(Context context,final WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			Activity activity = (Activity) context;
			String webTitle = map.get("webTitle");
			if(webTitle != null){
				((TextView) activity.findViewById(R.id.headTitle)).setText(webTitle);
			}
			String rightText = map.get("rightText");
			// final so the click listener can use it on every later tap; its value is not checked
			// here but only used when the button is clicked.
			final String rightCallback = map.get("rightCallback");
			Button rightBtn = activity.findViewById(R.id.rightBtn);
			if(rightText != null){
				rightBtn.setText(rightText);
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						webview.loadUrl("javascript:" + rightCallback + "()");
					}
				});
			}else{
				// Hiding the button when rightText is missing keeps a button from an earlier call
				// from staying on screen.
				rightBtn.setVisibility(View.GONE);
			}
			String callbackjs = map.get("callbackjs");
			if(callbackjs != null){
				webview.loadUrl("javascript:" + callbackjs + "()");
			}
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
