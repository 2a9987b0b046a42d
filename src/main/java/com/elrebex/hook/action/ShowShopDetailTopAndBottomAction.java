/*
 * Makes the ft_head_ref header visible on a ShopDetailActivity host; it reads no parameters and
 * calls no success callback.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.elrebex.activity.hook.ShopDetailActivity;
import com.elrebex.eshop.R;

public class ShowShopDetailTopAndBottomAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			// Any other host fails this cast, and the page gets the failure callback.
			ShopDetailActivity shopDetailActivity = (ShopDetailActivity) context;
			FrameLayout ft_head = shopDetailActivity.findViewById(R.id.ft_head_ref);
			ft_head.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}

}
