package com.elrebex.activity.admin;

import com.elrebex.activity.hook.GoToNextActivity;

/**
 * The wardrobe page, to choose a picture from the user's wardrobe.
 */
public class MeidaYiChuActivity extends GoToNextActivity {
	{
		page = "meida/wardrobe/yichu";
		title = "衣橱";
	}
}
