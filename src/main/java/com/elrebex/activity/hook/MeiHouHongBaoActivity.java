package com.elrebex.activity.hook;

/**
 * The meihou red-packet page.
 */
public class MeiHouHongBaoActivity extends GoToNextActivity {
	{
		page = "meihou/hongbao";
		title = "红包";
	}
}
