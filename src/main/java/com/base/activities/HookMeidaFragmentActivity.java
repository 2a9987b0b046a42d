package com.base.activities;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the web-shell screens made of fragments: keeps the screen's status (1 running, 2 paused,
 * 0 stopped). Screens with a shake detector or sounds override the shake and sound methods that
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

	public void registerShakeListener() {
	}

	public void unregisterShakeListener() {
	}

	public void playSound(int sound, int number) {
	}
}
