/*
 * Hides the native header frame of a GoToNextActivity host, then runs the page's callbackjs
 * function with no arguments. A host that is neither MainActivity nor GoToNextActivity fails the
 * cast, and a missing ft_head_ref view throws. Both, like a null parameter map, end in
 * executeHookAPIFailCallJs without running the callback.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.elrebex.activity.hook.GoToNextActivity;
import com.elrebex.activity.main.MainActivity;
import com.elrebex.activity.main.MeiLiFragment;
import com.elrebex.eshop.R;

import java.util.Map;

public class HideHeaderAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			
			if (map == null) {
				throw new HookException();
			}
			
			hookParam.setMap(map);
			
			String callbackjs = map.get("callbackjs");
			if(context instanceof MainActivity){
				MainActivity activity = (MainActivity) context;
				Fragment fragment_curr = activity.mTabHost.getCurrentFragment();
				if(fragment_curr instanceof MeiLiFragment){
					MeiLiFragment fragment = (MeiLiFragment) fragment_curr;
				}
			}else{
				GoToNextActivity goToNextActivity = (GoToNextActivity) context;
				FrameLayout ft_head = goToNextActivity.findViewById(R.id.ft_head_ref);
				// GONE takes the header out of the layout as well as out of view, unlike
				// INVISIBLE.
				ft_head.setVisibility(View.GONE);
			}
	        webview.loadUrl("javascript:" + callbackjs + "()");
			
			
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}

}
