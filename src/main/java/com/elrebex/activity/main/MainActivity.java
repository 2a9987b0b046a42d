/*
 * Builds the meia home screen as a tab host with three tabs, each holding one page fragment, named
 * and ordered by two parallel arrays. It also keeps the screen status that the hook actions read:
 * 1 while running and 2 once paused.
 */
package com.elrebex.activity.main;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.base.activities.HookMeidaFragmentActivity;
import com.elrebex.eshop.R;

/**
 * Home screen of the meia app: three tabs, each a page of the client pack.
 */
public class MainActivity extends HookMeidaFragmentActivity {
	public FragmentTabHost mTabHost;
	public boolean isEnableTouchCheck = false;

	/**
	 * Both arrays must keep the same length and order, because tab i gets fragmentArray[i] and
	 * uses mTextviewArray[i] as its tag and its label.
	 */
	private Class<?>[] fragmentArray = { MeiLiFragment.class, MeiGouFragment.class, MeiaFragment.class };
	private String[] mTextviewArray = { "美丽", "美购", "美啊" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meida_main);
		setActivityStatus(1);
		findViewById(R.id.iv_meidamain_middle).setVisibility(View.GONE);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		for (int i = 0; i < fragmentArray.length; i++) {
			mTabHost.addTab(mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(mTextviewArray[i]), fragmentArray[i], null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		setActivityStatus(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setActivityStatus(1);
	}

	//开启tab切换的触屏check
	public void enableTouchCheck() {
		isEnableTouchCheck = true;
	}

	//关闭tab切换的触屏check
	public void disableTouchCheck() {
		isEnableTouchCheck = false;
	}
}
