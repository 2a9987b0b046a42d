/*
 * Plays the url video inside a full-screen dialog with no title bar and standard media controls;
 * the dialog closes itself when playback completes.
 */
package com.elrebex.hook.action;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;

import java.util.Map;

/**
 * 在应用内全屏预览 url 的视频，播完或返回时关闭
 */
public class OpenPreviewVideoAction extends HookURLAction{

	@Override
	public void execute(Context context,WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null || map.get("url") == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			// final so the completion listener below can dismiss this dialog.
			final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			VideoView video = new VideoView(context);
			video.setMediaController(new MediaController(context));
			video.setVideoURI(Uri.parse(map.get("url")));
			video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(video);
			// start() follows show(), so the video view is already attached to a visible window
			// when playback is requested.
			dialog.show();
			video.start();
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
