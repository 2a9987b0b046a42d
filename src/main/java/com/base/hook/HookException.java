package com.base.hook;

/**
 * A hook command that cannot be carried out, such as one without its params.
 */
public class HookException extends Exception {
	public HookException() {
		super();
	}
}
