/*
 * Reuses ShowMineHeaderAction's flow but hides the header with GONE.
 */
package com.elrebex.hook.action;

import android.view.View;

/**
 * 隐藏我的专用导航条
 */
public class HideMineHeaderAction extends ShowMineHeaderAction{

	public HideMineHeaderAction() {
		visibility = View.GONE;
	}
}
