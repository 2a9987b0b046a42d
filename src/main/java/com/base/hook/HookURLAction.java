package com.base.hook;

import android.content.Context;
import android.webkit.WebView;

import java.util.Map;

import org.json.JSONObject;

/**
 * One hook command of the pages. The resolver hands it the params of the command URL, then the
 * screen calls execute; the action answers the page by running JavaScript in its WebView.
 */
public abstract class HookURLAction {
	/** Run in the page when a command fails: the page defines hookAPIFailCall(). */
	private static final String HOOK_API_FAIL_CALL_SCRIPT = "javascript:hookAPIFailCall()";

	private Map<String, String> params;

	public abstract void execute(Context context, WebView webview, Hook hook);

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public static String gethookAPIFailCallScript() {
		return HOOK_API_FAIL_CALL_SCRIPT;
	}

	public void executeHookAPIFailCallJs(WebView webview) {
		webview.loadUrl(gethookAPIFailCallScript());
	}

	/**
	 * The script that calls the page's function callbackJs, with data as a string argument, or
	 * with none when data is null.
	 */
	public static String getCallbackJs(String callbackJs, String data) {
		return "javascript:" + callbackJs + "(" + (data == null ? "" : JSONObject.quote(data)) + ")";
	}
}
