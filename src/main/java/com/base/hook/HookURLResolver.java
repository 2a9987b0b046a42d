package com.base.hook;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses a command URL such as meia://setter?name=a&value=b: the part after "://" up to "?" names
 * the action, the query gives its params (URL-decoded).
 */
public class HookURLResolver {

	/**
	 * @return the action registered under the command's name, holding the command's params, or
	 *         null for an unknown command or a malformed URL
	 */
	public static HookURLAction resolve(String url, Map<String, HookURLAction> actions) {
		int start = url == null ? -1 : url.indexOf("://");
		if (start < 0) {
			return null;
		}
		String command = url.substring(start + 3);
		int query = command.indexOf('?');
		HookURLAction action = actions.get(query < 0 ? command : command.substring(0, query));
		if (action == null) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		if (query >= 0) {
			try {
				for (String pair : command.substring(query + 1).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
			} catch (Exception e) {
				return null;
			}
		}
		action.setParams(params);
		return action;
	}
}
