package com.elrebex.activity.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

/**
 * The support library's FragmentTabHost, which also tells the fragment of the current tab (each
 * tab's fragment is added under the tab's tag).
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {
	private FragmentManager manager;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup(context, manager, containerId);
		this.manager = manager;
	}

	public Fragment getCurrentFragment() {
		return manager.findFragmentByTag(getCurrentTabTag());
	}
}
