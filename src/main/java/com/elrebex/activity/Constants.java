package com.elrebex.activity;

/**
 * Settings of the web shell. Its server is the setting meia.api.host (a system property), which
 * points at this machine unless set.
 */
public class Constants {
	/** The shell runs as the shoppers' app (meia) or the merchants' app (meihou). */
	public enum AppFlag { meia, meihou }

	public static final AppFlag APP_FLAG = AppFlag.meia;

	/** The callback of the page that opened the last photo selector. */
	public static String meidaPickPhotoCallBack;

	public static String getMeidaApiHost() {
		return System.getProperty("meia.api.host", "http://127.0.0.1:8080");
	}
}
