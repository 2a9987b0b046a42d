package com.elrebex.activity.main;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.hook.Hook;
import com.base.hook.HookURLAction;
import com.base.view.pulltorefresh.PullToRefreshWebView;
import com.elrebex.hook.HookURLResolverMeia;
import com.elrebex.util.saveImage.SaveImage;

public class WebViewMeidaFragment extends Fragment{

	public WebView webview;
	private String weburl = "index.html";
	private Hook hook;
	private Handler handler;
	/**
	 * Private and never reassigned, so it stays false: a view is inflated only when rootView is
	 * null, and the returned view is always detached from its old parent.
	 */
	private boolean openrefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	/**
	 * 将view (linearlayout) 换成下拉刷新形式
	 * isSetFocus 是否响应touch 事件 点击输入时使用
	 * 
	 * @param inflater
	 * @param container
	 */
	public View getPullRefreshWebView(View rootView, String url,
			int rootlayout, int pullrefreshwebviewlayout,
			LayoutInflater inflater, ViewGroup container, boolean isSetFocus) {

		// A non-null rootView is returned as is, so its WebView keeps its page and is not
		// configured or loaded a second time.
		if (rootView == null || openrefresh) {
			rootView = inflater.inflate(rootlayout, container, false);
			PullToRefreshWebView pullRefreshWebView = rootView
					.findViewById(pullrefreshwebviewlayout);
			// The wrapper holds the real WebView, and only that inner view is configured and
			// loaded.
			WebView rootWebView = pullRefreshWebView.getRefreshableView();
			// 配置webview
			loadWebview(rootWebView, url, isSetFocus);
		}

		if (!openrefresh) {
			// A view that still has a parent cannot be added to another container, so it is
			// removed here before the caller attaches it again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;

	}
	/**
	 * 加载布局并在其中的 webview 打开页面
	 * 
	 * @param inflater
	 * @param container
	 */
	public View getWebView(View rootView, String url, int rootlayout, int webviewlayout,
			LayoutInflater inflater, ViewGroup container, boolean isSetFocus) {

		if (rootView == null || openrefresh) {
			rootView = inflater.inflate(rootlayout, container,
					false);
			WebView rootWebView = rootView
					.findViewById(webviewlayout);
			// 配置webview
			loadWebview(rootWebView, url, isSetFocus);
		}

		if (!openrefresh) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	//公用代码部分
	
	public static WebView webview_=null;
	/**
	 * Order matters: the handler must exist before the Hook is built with it, and the hook must
	 * exist before setCommonWebView registers it with the page.
	 */
	public void loadWebview(WebView web,String url,boolean isSetFocus)
	{
		this.weburl = url;
		webview = web;
		// Static, so one value is shared by every instance of this class, and the latest call
		// overwrites it.
		webview_ = web;
		createHandler();
		hook = new Hook(getActivity(), handler);

		// 配置webview
		setCommonWebView(isSetFocus);
		webview.loadUrl(this.weburl);
		
	}
	public void setCommonWebView(boolean isSetFocus) {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条在WebView外侧边缘，不占用控件大小
		webview.requestFocus();
		webview.clearCache(true);

		webview.addJavascriptInterface(hook, "hook");

		// Below API 19, and only when isSetFocus is set, a touch down or up requests focus so
		// fields in the page can take input; returning false leaves the touch for the WebView to
		// handle as well.
		if (Build.VERSION.SDK_INT < 19 && isSetFocus) {
			webview.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						v.requestFocusFromTouch();
						break;
					}
					return false;
				}

			});
		}
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return commomShouldOverrideUrlLoading(view, url);

			}

			public void onPageStarted(WebView view, String url,
					android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.i("demo", "@@@@@@@@@@@@");
			};

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i("demo", "########");
				
			};

		});
		// 长按图片时提供保存到手机的菜单
		View.OnCreateContextMenuListener contextlistener = new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				final MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						if("保存图片到手机".equals(item.getTitle())){
							new SaveImage(imgurl).execute();//开始保存动作
							return true;
						}
						return false;
					}
				};
				if(v instanceof WebView){
					WebView.HitTestResult hit = ((WebView)v).getHitTestResult();
					if(hit!=null){
						int type = hit.getType();
						// Only plain images and linked images get the save item, and for these hit
						// types getExtra holds the image URL.
						if(type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE){
							
							imgurl = hit.getExtra();
							
							menu.add(0, v.getId(), 0, "保存图片到手机").setOnMenuItemClickListener(handler);
						}
					}
				}
			}
		};
		webview.setOnCreateContextMenuListener(contextlistener);
	}
	
	public void createHandler() {
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if(!Thread.currentThread().isInterrupted())
				{
					switch (msg.what) {
					
					default:
						
						break;
					}
				}
				if (msg != null) {
					super.handleMessage(msg);
				}
			};
		};
	}
	
	/**
	 * Written when the context menu is built and read when its save item is clicked, so the click
	 * saves the most recently long-pressed image; it is null before any image is long-pressed.
	 */
	private String imgurl = null;
	
	public boolean commomShouldOverrideUrlLoading(WebView view, String url) {
		if (!hookHandle(view, url)) {
			loadurl(view,url);
		}
		return true;
	}

	public void loadurl(WebView view,String url)
	{
		hook.setWebview(view);
		handler.sendEmptyMessage(1);
		view.loadUrl(url);
	}
	
	public boolean hookHandle(WebView webview, String url) {
		try {
			if (url.startsWith("meia://")) {
				// only the shell's own pages may run hook actions; others get the fail call
				HookURLAction action = HookURLResolverMeia.isShellPage(webview.getUrl()) ? HookURLResolverMeia.resolve(url) : null;
				if (action != null) {
					synchronized (this) {
						action.execute(getActivity(), webview, hook);
					}
				} else {
					webview.loadUrl(HookURLAction.gethookAPIFailCallScript());
				}

				return true;
			}
		} catch (Exception err) {
			// An exception while resolving or running an action is also answered with the failure
			// script and counted as handled.
			webview.loadUrl(HookURLAction.gethookAPIFailCallScript());
			return true;
		}
	    
		return false;

	}
}
