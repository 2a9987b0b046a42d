package com.elrebex.hook.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;

import java.util.Map;

/**
 * 用手机的其他播放器预览 url 的视频
 */
public class PreviewOtherVideoAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null || map.get("url") == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(map.get("url")), "video/*");
			// Any exception, such as no player taking the intent, goes to the catch and runs the
			// page's hookAPIFailCall().
			context.startActivity(intent);
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
