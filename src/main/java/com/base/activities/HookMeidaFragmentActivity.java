package com.base.activities;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.elrebex.hook.HookURLResolverMeia;

/**
 * Base of the web-shell screens made of fragments: keeps the screen's status (1 running, 2 paused,
 * 0 stopped), and hands the results of the screens it starts to the hook actions that started them.
 * Screens with a shake detector or sounds override the shake and sound methods that
 * the hook actions call.
 */
public class HookMeidaFragmentActivity extends FragmentActivity {
	private int activityStatus;

	public int getActivityStatus() {
		return activityStatus;
	}

	public void setActivityStatus(int activityStatus) {
		this.activityStatus = activityStatus;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handOnResult(requestCode, resultCode, data);
	}

	/** Hands a result to the hook action that started the screen; a screen routing its own overrides it. */
	protected void handOnResult(int requestCode, int resultCode, Intent data) {
		HookURLResolverMeia.handOnResult(this, new Handler(), requestCode, resultCode, data);
	}

	public void registerShakeListener() {
	}

	public void unregisterShakeListener() {
	}

	public void playSound(int sound, int number) {
	}
}
