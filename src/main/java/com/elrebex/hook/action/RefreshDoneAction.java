/*
 * Ends the pull-to-refresh animation on the current main tab when the page signals that its
 * refresh is done. It casts the context to MainActivity, asks the tab host for the current
 * fragment, and for MeiLiFragment, MeiGouFragment and MeiaFragment finds pull_refresh_webview in
 * that fragment's root view and calls onRefreshComplete. Any other fragment type is left alone.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.WebView;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.base.view.pulltorefresh.PullToRefreshWebView;
import com.elrebex.activity.main.MainActivity;
import com.elrebex.activity.main.MeiGouFragment;
import com.elrebex.activity.main.MeiLiFragment;
import com.elrebex.activity.main.MeiaFragment;
import com.elrebex.eshop.R;

public class RefreshDoneAction extends HookURLAction{
     
     @Override
     public void execute(Context context, WebView webview, Hook hook) {
          try{
               Log.d("PullToRefresh", "PullToRefresh--RefreshDone");
               MainActivity main = (MainActivity)context;
               Fragment fragment = main.mTabHost.getCurrentFragment();
               if(fragment instanceof MeiLiFragment){
                    Log.d("PullToRefresh", "MeiLiFragment");
                    PullToRefreshWebView  refresh = ((MeiLiFragment)fragment).getRootView().findViewById(R.id.pull_refresh_webview);
                    refresh.onRefreshComplete();
               }else if(fragment instanceof MeiGouFragment){
                    Log.d("PullToRefresh", "MeiGouFragment");
                    PullToRefreshWebView  refresh = ((MeiGouFragment)fragment).getRootView().findViewById(R.id.pull_refresh_webview);
                    refresh.onRefreshComplete();
               }else if(fragment instanceof MeiaFragment){
                    Log.d("PullToRefresh", "MeiaFragment");
                    PullToRefreshWebView  refresh = ((MeiaFragment)fragment).getRootView().findViewById(R.id.pull_refresh_webview);
                    refresh.onRefreshComplete();
               }
          }catch (Exception e) {
               // Any failure, such as a context that is not a MainActivity or a fragment layout
               // without pull_refresh_webview, is reported to the page through the base class
               // instead of being thrown.
               executeHookAPIFailCallJs(webview);
          }
     }
}
