/*
 * Opens the app's own ImageShowerActivity with the url as its "url" extra, so the image is shown
 * inside the app rather than in an external viewer.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;
import com.elrebex.entity.photoview.imageshow.ImageShowerActivity;

import java.util.Map;

/**
 * 开启大图显示：在应用内全屏显示 url 的图片
 */
public class PhotoViewAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null || map.get("url") == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			// The cast needs an Activity context; any other context throws ClassCastException,
			// which becomes the failure callback.
			Intent intent = new Intent((Activity) context, ImageShowerActivity.class);
			intent.putExtra("url", map.get("url"));
			context.startActivity(intent);
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
