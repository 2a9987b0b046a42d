/*
 * Parses type as an integer and asks the host screen to play that sound, passing 0 as the second
 * argument.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.webkit.WebView;

import com.base.activities.HookActivity;
import com.base.activities.HookMeidaFragmentActivity;
import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;

import java.util.Map;

/**
 * 按 type 播放摇一摇的声音：1 匹配成功，2 未匹配，3 摇动
 */
public class PlaySoundByTypeAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			// A missing type makes parseInt(null) throw NumberFormatException, so the failure
			// callback runs.
			int type = Integer.parseInt(map.get("type"));
			// Two host screen types are handled; a context that is neither fails the cast in the
			// else branch and is reported as a failure.
			if(context instanceof HookActivity){
				((HookActivity) context).playSound(type, 0);
			}else{
				((HookMeidaFragmentActivity) context).playSound(type, 0);
			}
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
