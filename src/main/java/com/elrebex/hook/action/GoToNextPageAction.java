/*
 * Opens a new screen described by the hook parameters. It loads the target Activity class by
 * simple name from com.elrebex.activity.hook, turns a relative weburl into a local .html path and
 * copies the title, buttons, callbacks and flags into intent extras. It then launches the screen
 * and finishes the caller only when toLogon is "true". An unknown class name or a null parameter
 * map ends in executeHookAPIFailCallJs.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import com.base.application.ScreenManager;
import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.elrebex.activity.onboarding.Welcome;
import com.elrebex.eshop.R;

import java.util.Map;

public class GoToNextPageAction extends HookURLAction{

	public String rightText_,rightCallback_;
	/**
	 * Holds the WebView from the most recent call; each execute overwrites it.
	 */
	public WebView webView;
	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		
		try {
			webView=webview;
			Map<String, String> map = getParams();

			if (map == null) {
				throw new HookException();
			}

			hookParam.setMap(map);
			String datajs = map.get("datajs");
			String callbackjs = map.get("callbackjs");
			String webTitle = map.get("webTitle");
			Log.d("demo", "====webTitle==="+webTitle);
			String weburl= map.get("weburl");
			// Values starting with http pass through unchanged. Anything else, such as
			// "shop/list", becomes CLIENT_PACK_BASE_PATH + "shop/list" + ".html". A null weburl
			// stays null.
			if(weburl!=null&&!weburl.startsWith("http")){
				weburl=Welcome.CLIENT_PACK_BASE_PATH+ weburl+".html";
			}
			String viewType= map.get("viewType");
			String refresh= map.get("refresh");
			String toLogon= map.get("toLogon");
			
			String rightText=null,rightCallback=null;
			try {
				rightText = map.get("rightText");
				rightCallback = map.get("rightCallback");
			} catch (Exception e) {
				
				rightText=null;
				rightCallback=null;
			}
			String showSaveBtnStr = map.get("showSaveBtn");
			Boolean showSaveBtn = false;
			if (showSaveBtnStr!=null && showSaveBtnStr.equals("true")) {
				showSaveBtn = true;
			}
			String activity_name=null;
			
			// datajs also serves as the class name, so "ShopDetailActivity" resolves to
			// com.elrebex.activity.hook.ShopDetailActivity; without datajs, GoToNextActivity is
			// used.
			if(datajs!=null){
				activity_name=datajs;
			}else{
				activity_name="GoToNextActivity";
			}
			Class<?> activityClass = Class.forName("com.elrebex.activity.hook."+ activity_name);

			// The instance only supplies getClass() for the Intent. newInstance needs a public
			// no-argument constructor, and a class that is not an Activity fails the cast.
			Activity next = (Activity) activityClass.newInstance();

            Intent intent = new Intent(context,next.getClass());
            intent.putExtra("headers", webTitle);
            intent.putExtra("url", weburl);
            intent.putExtra("rightText", rightText);
            intent.putExtra("rightCallback", rightCallback);
            intent.putExtra("datajs", datajs);
            intent.putExtra("callbackjs", callbackjs);
            intent.putExtra("viewType", viewType);
            intent.putExtra("refresh", refresh);
            intent.putExtra("toLogon", toLogon);
            intent.putExtra("showSaveBtn", showSaveBtn);
            ((Activity) context).startActivityForResult(intent,20);
            
            ScreenManager.getScreenManager().StartPage((Activity) context, intent, false);
			((Activity) context).overridePendingTransition(R.anim.page_in_rightleft, R.anim.page_out_rightleft);
			if("true".equals(toLogon)){
				((Activity) context).finish();
			}
        } catch (Exception e) {
        	executeHookAPIFailCallJs(webview);
        }
	}
}
