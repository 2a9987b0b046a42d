package com.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The web shell's store of named values (the session and whatever the pages set), kept in the
 * app's shared preferences.
 */
public class NameValueStore {
	private final SharedPreferences prefs;

	public NameValueStore(Context context) {
		prefs = context.getSharedPreferences("meia_store", Context.MODE_PRIVATE);
	}

	/** @return the value, or null when none is set */
	public String getAttribute(String name) {
		return prefs.getString(name, null);
	}

	public void setAttribute(String name, String value) {
		prefs.edit().putString(name, value).apply();
	}
}
