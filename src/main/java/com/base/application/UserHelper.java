package com.base.application;

/**
 * The user's state in the web shell.
 */
public class UserHelper {
	/** Whether the user is leaving the app; a custom go-back clears it. */
	private static boolean isExit;

	public static void setIsExit(boolean exit) {
		isExit = exit;
	}
}
