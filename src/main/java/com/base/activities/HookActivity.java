package com.base.activities;

import android.app.Activity;
import android.webkit.WebView;

import com.elrebex.eshop.R;

/**
 * Base of the web-shell screens: keeps the screen's status (1 running, 2 paused, 0 stopped), sets
 * up WebViews and plays the page transitions. Screens with a shake detector or sounds override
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

	public void registerShakeListener() {
	}

	public void unregisterShakeListener() {
	}

	public void playSound(int sound, int number) {
	}
}
