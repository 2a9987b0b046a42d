package com.acadiatech.json;

/**
 * A JSON text that cannot be read.
 */
public class JSONException extends RuntimeException {
	public JSONException(String message) {
		super(message);
	}
}
