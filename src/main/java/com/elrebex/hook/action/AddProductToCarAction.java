/*
 * Plays the add-to-cart animation for a page. It converts the page's (x, y) and (toX, toY) into
 * window pixels, flies a red dot between them over the decor view for 600 ms, then removes the dot
 * and calls the page's callback. A missing or non-numeric param ends in the page's fail call.
 */
package com.elrebex.hook.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.base.hook.Hook;
import com.base.hook.HookException;
import com.base.hook.HookURLAction;

import java.util.Map;

/**
 * 加入购物车动画：一个圆点从页面的 (x, y) 飞到购物车 (toX, toY)（页面坐标），然后调用 callbackjs
 */
public class AddProductToCarAction extends HookURLAction{

	@Override
	public void execute(Context context,final WebView webview, Hook hookParam){
		try {
			Map<String, String> map = getParams();
			if(map == null){
				throw new HookException();
			}
			hookParam.setMap(map);
			final String callbackjs = map.get("callbackjs");
			float scale = context.getResources().getDisplayMetrics().density;
			int[] origin = new int[2];
			webview.getLocationInWindow(origin);
			// Each point is the page value times the density plus the WebView's window offset;
			// with density 2 and the WebView at (0, 150), x 40 gives 80 and y 100 gives 350.
			float x = origin[0] + Float.parseFloat(map.get("x")) * scale, y = origin[1] + Float.parseFloat(map.get("y")) * scale;
			float toX = origin[0] + Float.parseFloat(map.get("toX")) * scale, toY = origin[1] + Float.parseFloat(map.get("toY")) * scale;

			// The context must be an Activity; otherwise the cast throws and the page gets the
			// fail call.
			final ViewGroup content = (ViewGroup) ((Activity) context).getWindow().getDecorView();
			final View dot = new View(context);
			GradientDrawable round = new GradientDrawable();
			round.setShape(GradientDrawable.OVAL);
			round.setColor(Color.RED);
			dot.setBackground(round);
			int size = (int) (16 * scale);
			content.addView(dot, new FrameLayout.LayoutParams(size, size));
			// The dot sits at the decor view's top-left corner, so these absolute offsets land on
			// window coordinates.
			TranslateAnimation fly = new TranslateAnimation(x, toX, y, toY);
			fly.setDuration(600);
			fly.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					// The removal is posted so that it runs after the drawing pass during which
					// the animation ends.
					content.post(new Runnable() {
						public void run() {
							content.removeView(dot);
						}
					});
					if(callbackjs != null){
						webview.loadUrl("javascript:" + callbackjs + "()");
					}
				}
			});
			dot.startAnimation(fly);
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}
}
