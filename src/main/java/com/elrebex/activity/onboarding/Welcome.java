package com.elrebex.activity.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrebex.activity.Constants;
import com.elrebex.activity.admin.AdminLogonActivity;
import com.elrebex.activity.main.MainActivity;

/**
 * Opening screen of the web shell: keeps the app's context for the hook actions, then opens the
 * home screen (the merchants' logon in the meihou app).
 */
public class Welcome extends Activity {
	/** Where the client pack's pages lie: page p is CLIENT_PACK_BASE_PATH + p + ".html". */
	public static final String CLIENT_PACK_BASE_PATH = "file:///android_asset/client/";
	/** The app's context, for broadcasts sent by pages whose screen may be gone. */
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		startActivity(new Intent(this, Constants.APP_FLAG == Constants.AppFlag.meihou ? AdminLogonActivity.class : MainActivity.class));
		finish();
	}
}
