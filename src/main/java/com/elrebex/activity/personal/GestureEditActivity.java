package com.elrebex.activity.personal;

import com.elrebex.activity.hook.GoToNextActivity;

/**
 * The gesture password page: sets the password, or resets it (extra resetPwd); with toConsumption
 * it then goes on to the consumption settings. Both extras are handed to the page.
 */
public class GestureEditActivity extends GoToNextActivity {
	{
		page = "gesture_edit";
		title = "手势密码";
	}

	@Override
	protected String pageUrl() {
		return super.pageUrl() + "?resetPwd=" + getIntent().getBooleanExtra("resetPwd", false) + "&toConsumption="
				+ getIntent().getBooleanExtra("toConsumption", false);
	}
}
