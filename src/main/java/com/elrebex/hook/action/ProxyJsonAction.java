/*
 * Sends the page data as a JSON body instead of a form, so a null postData becomes {}. The answer
 * is passed unquoted, so the callback receives a parsed value.
 */
package com.elrebex.hook.action;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 代理 JSON 请求：把页面的数据作为 JSON POST 到 url，把回答的 JSON 作为对象交给 callbackjs；
 * 回答不是 JSON 时走失败回调
 */
public class ProxyJsonAction extends ProxyAction{

	@Override
	protected HttpEntity entity(JSONObject postData) {
		return new StringEntity(postData.toString(), ContentType.APPLICATION_JSON);
	}

	@Override
	protected String answerJs(String callbackJs, String result) {
		try {
			// Parses only to check that the answer is JSON; the parsed value is discarded, and a
			// parse error selects the failure script instead.
			new JSONTokener(result).nextValue();
			return "javascript:" + callbackJs + "(" + result + ")";
		} catch (JSONException e) {
			return gethookAPIFailCallScript();
		}
	}
}
