package com.base.application;

import android.app.Activity;
import android.content.Intent;

import java.util.Stack;

/**
 * Keeps the web-shell pages that opened a next page, so that a page can close several at once
 * (customGoBack).
 */
public class ScreenManager {
	private static ScreenManager instance;
	private final Stack<Activity> pages = new Stack<Activity>();

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/**
	 * Records that current opens the next page (the caller starts intent), or finishes current
	 * when it is not to stay.
	 */
	public void StartPage(Activity current, Intent intent, boolean finish) {
		pages.remove(current);
		if (finish) {
			current.finish();
		} else {
			pages.push(current);
		}
	}

	/** Finishes the backNum pages that were opened last, beside the current one. */
	public void clearAllActivity(String backNum) {
		int n = Integer.parseInt(backNum);
		while (n > 0 && !pages.isEmpty()) {
			Activity page = pages.pop();
			if (!page.isFinishing()) {
				page.finish();
				n--;
			}
		}
	}
}
