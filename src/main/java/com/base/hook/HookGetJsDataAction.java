package com.base.hook;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A hook action that first gets data from the page: the param "datajs" names a page function
 * whose result is handed to dataProcess as text and, when it is a JSON object, as postData.
 * Without "datajs", or when the function answers nothing, dataProcess gets empty text, so the
 * actions keep their own defaults.
 */
public abstract class HookGetJsDataAction extends HookURLAction implements HookURLActionInterface {
	protected Context context;
	protected WebView webview;

	@Override
	public void execute(Context context, WebView webview, final Hook hook) {
		this.context = context;
		this.webview = webview;
		hook.setMap(getParams());
		String datajs = getParams() == null ? null : getParams().get("datajs");
		if (datajs == null) {
			process(hook.getHandler(), null);
			return;
		}
		webview.evaluateJavascript(datajs + "()", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				process(hook.getHandler(), value);
			}
		});
	}

	private void process(Handler handler, String value) {
		try {
			Object data = value == null ? null : new JSONTokener(value).nextValue();
			String dataValue = data == null || data == JSONObject.NULL ? "" : data.toString();
			JSONObject postData = data instanceof JSONObject ? (JSONObject) data : null;
			if (postData == null && dataValue != null && dataValue.startsWith("{")) {
				postData = new JSONObject(dataValue);
			}
			dataProcess(context, webview, handler, dataValue, postData);
		} catch (Exception e) {
			executeHookAPIFailCallJs(webview);
		}
	}

	public abstract void dataProcess(Context context, WebView webview, Handler handler,
			String dataValue, JSONObject postData) throws JSONException, HookException;

	/** The result of a screen the action started; actions that start none ignore it. */
	@Override
	public void onActionResult(Context context, Handler handler, int requestCode, Intent data) {
	}
}
