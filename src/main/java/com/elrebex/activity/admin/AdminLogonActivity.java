package com.elrebex.activity.admin;

import com.elrebex.activity.hook.GoToNextActivity;

/**
 * The merchants' logon page, home of the meihou app.
 */
public class AdminLogonActivity extends GoToNextActivity {
	{
		page = "admin/logon";
		title = "商户登录";
	}
}
