package com.base.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;

import com.elrebex.eshop.R;
import com.elrebex.hook.HookURLResolverMeia;

/**
 * Base of the web-shell screens: keeps the screen's status (1 running, 2 paused, 0 stopped), sets
 * up WebViews, plays the page transitions and hands the results of the screens it starts to the
 * hook actions that started them. Screens with a shake detector or sounds override
 * the shake and sound methods that the hook actions call.
 */
public class HookActivity extends Activity {
	private int activityStatus;

	public int getActivityStatus() {
		return activityStatus;
	}

	public void setActivityStatus(int activityStatus) {
		this.activityStatus = activityStatus;
	}

	protected void configureWebView(WebView webview) {
		webview.getSettings().setJavaScriptEnabled(true);
	}

	public void slideLeftToRight() {
		overridePendingTransition(R.anim.page_in_leftright, R.anim.page_out_leftright);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HookURLResolverMeia.handOnResult(this, new Handler(), requestCode, resultCode, data);
	}

	public void registerShakeListener() {
	}

	public void unregisterShakeListener() {
	}

	public void playSound(int sound, int number) {
	}
}
