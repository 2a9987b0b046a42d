/*
 * Shows the client pack's admin/main page under the header 商户管理, as GoToNextActivity shows its
 * pages.
 */
package com.elrebex.activity.admin;

import com.elrebex.activity.hook.GoToNextActivity;

/**
 * The merchants' main page.
 */
public class AdminTabMainActivity extends GoToNextActivity {
	{
		page = "admin/main";
		title = "商户管理";
	}
}
