/*
 * Posts page data to a server on the page's behalf and returns the response text to a callback.
 * dataProcess builds the request on the calling thread, an AsyncTask sends it in the background,
 * and onPostExecute reports back on the UI thread. entity and answerJs are the two methods
 * subclasses override to change the body format and how the answer reaches the page.
 */
package com.elrebex.hook.action;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.webkit.WebView;

import com.base.hook.HookException;
import com.base.hook.HookGetJsDataAction;
import com.elrebex.activity.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理请求：把页面的数据（datajs 的结果）作为表单 POST 到 url（以 / 开头时为服务器上的路径），
 * 把回答的文字交给 callbackjs；请求失败时走失败回调
 */
public class ProxyAction extends HookGetJsDataAction{

	@Override
	public void dataProcess(Context context, final WebView webview, Handler handler,
			String dataValue, JSONObject postData) throws JSONException, HookException {
		Map<String, String> map = getParams();
		if (map == null || map.get("url") == null) {
			throw new HookException();
		}
		final String callbackJs = map.get("callbackjs");
		String url = map.get("url");
		// A url that does not start with http is taken as a path on the API host, so "/order/list"
		// is appended to the host string.
		final HttpPost post = new HttpPost(url.startsWith("http") ? url : Constants.getMeidaApiHost() + url);
		// With no page data, the body is an empty form.
		post.setEntity(entity(postData == null ? new JSONObject() : postData));
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					// Connecting and waiting for data each give up after 10000 ms, that is 10
					// seconds.
					httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
					httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
					HttpResponse response = httpClient.execute(post);
					// Any status other than 200, like a timeout or an exception, ends in null,
					// which onPostExecute turns into the failure callback.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						return EntityUtils.toString(response.getEntity(), "UTF-8");
					}
				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result == null) {
					executeHookAPIFailCallJs(webview);
				} else {
					webview.loadUrl(answerJs(callbackJs, result));
				}
			}
		}.execute();
	}

	/** 请求体：数据的各个字段作为表单字段 */
	protected HttpEntity entity(JSONObject postData) throws JSONException {
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		// Each key becomes one form field; getString turns non-string values into text, so {"n":2}
		// gives n=2.
		for (Iterator<String> keys = postData.keys(); keys.hasNext();) {
			String key = keys.next();
			fields.add(new BasicNameValuePair(key, postData.getString(key)));
		}
		try {
			return new UrlEncodedFormEntity(fields, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// Rethrown as JSONException to fit the method's declared exceptions.
			throw new JSONException(e.toString());
		}
	}

	/** 回调：回答作为字符串 */
	protected String answerJs(String callbackJs, String result) {
		return getCallbackJs(callbackJs, result);
	}
}
