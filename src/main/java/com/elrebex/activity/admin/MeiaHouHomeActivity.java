/*
 * Shows the client pack's meihou/home page, titled 首页, through GoToNextActivity.
 */
package com.elrebex.activity.admin;

import com.elrebex.activity.hook.GoToNextActivity;

/**
 * The meihou home page.
 */
public class MeiaHouHomeActivity extends GoToNextActivity {
	{
		page = "meihou/home";
		title = "首页";
	}
}
