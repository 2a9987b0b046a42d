package com.elrebex.eshop.wxapi;

import java.security.MessageDigest;

public class MD5 {

	/** @return the MD5 digest of buffer in lowercase hex, or null if MD5 is not available */
	public static String getMessageDigest(byte[] buffer) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
