/*
 * When the web page signals that a refresh has finished, stops the pull-to-refresh indicator on
 * the tab MeidaActivity is currently showing. Three fragment types are handled, each by finding
 * pull_refresh_webview in its root view; any other current fragment is left alone. Any exception
 * along the way is reported back to the page as a failed hook call.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.base.view.pulltorefresh.PullToRefreshWebView;
import com.elrebex.activity.main.MeidaActivity;
import com.elrebex.activity.main.MeidaFindFragment;
import com.elrebex.activity.main.MeidaQuestionsFragment;
import com.elrebex.activity.main.MeidaWardrobeFragment;
import com.elrebex.eshop.R;

public class MeidaRefreshDoneAction extends HookURLAction {

	@Override
	public void execute(Context context, WebView webview, Hook hook) {
		try {
			Log.d("PullToRefresh", "PullToRefresh--RefreshDone");
			
			// The cast makes any context other than MeidaActivity throw, which sends the page the
			// failure callback.
			MeidaActivity activity=(MeidaActivity) context;
			// The tab host is a static field on MeidaActivity, so this reads whichever tab is
			// current at the moment the hook runs.
			Fragment fragment=MeidaActivity.mTabHost.getCurrentFragment();
			Log.d("PullToRefresh", "fragment instanceof MeidaFindFragment=="+(fragment instanceof MeidaFindFragment));
			if (fragment instanceof MeidaFindFragment){//如果是发现
				Log.d("PullToRefresh", "MeidaFindFragment");
				MeidaFindFragment fg=((MeidaFindFragment) fragment);
				View view = fg.getRootView();
				// The root view must contain pull_refresh_webview; a null root view or a missing
				// view throws and reaches the failure callback.
				PullToRefreshWebView pull_refresh_webview=view.findViewById(R.id.pull_refresh_webview);
				pull_refresh_webview.onRefreshComplete();
			}else if(fragment instanceof MeidaQuestionsFragment){
				Log.d("PullToRefresh", "MeidaQuestionsFragment");
				MeidaQuestionsFragment fg=((MeidaQuestionsFragment) fragment);
				View view = fg.getRootView();
				PullToRefreshWebView pull_refresh_webview=view.findViewById(R.id.pull_refresh_webview);
				pull_refresh_webview.onRefreshComplete();
				
			}else if(fragment instanceof MeidaWardrobeFragment){//衣橱
				Log.d("PullToRefresh", "MeidaWardrobeFragment");
				MeidaWardrobeFragment fg=((MeidaWardrobeFragment) fragment);
				View view = fg.getRootView();
				PullToRefreshWebView pull_refresh_webview=view.findViewById(R.id.pull_refresh_webview);
				pull_refresh_webview.onRefreshComplete();
			}
			
		} catch (Exception e) {
			// Any failure, from the cast to the view lookups, is reported to the page through this
			// call instead of being rethrown.
			executeHookAPIFailCallJs(webview);
		}
	}

}
