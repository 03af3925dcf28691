/*
 * Returns the MD5 of a string's bytes as 32 lowercase hex characters, using one static digest that
 * is created at class load and created again on first use if that failed.
 */
package com.cyvotia.app808174.util;

import com.cyvotia.app808174.error.ErrorHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
	static MessageDigest md = null;

	static {
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorHandler.handleException(e);
		}
	}

	public static String getMd5Hash(String data) {
		String md5Data = data;
		try {
			if (md == null)
				md = MessageDigest.getInstance("MD5");

			byte[] md5hash = md.digest(data.getBytes());
			BigInteger bi = new BigInteger(1, md5hash);
			md5Data = bi.toString(16);
			// BigInteger drops leading zeros, so zeros are prepended until the hex string is 32
			// digits long.
			while (md5Data.length() < 32) {
				md5Data = "0" + md5Data;
			}
		} catch (NoSuchAlgorithmException e) {
			ErrorHandler.handleException(e);
		}

		// If MD5 is unavailable, the input is returned unchanged.
		return md5Data;
	}
}
