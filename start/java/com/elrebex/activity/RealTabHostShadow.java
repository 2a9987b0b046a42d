package com.elrebex.activity;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Runs the framework's own TabHost and TabSpec under Robolectric, in place of its ShadowTabHost,
 * which keeps the tabs in a list of its own and leaves the TabWidget empty; the tab screens of the
 * web shell style their tabs through the TabWidget.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
