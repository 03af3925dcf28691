package com.cyvotia.app808174.util;

/**
 * Base64 without line breaks, so each encoded value fits on one line of the cache files.
 */
public final class Base64 {

	public static final String encodeBytes(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static final byte[] encodeBytesToBytes(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static final byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.NO_WRAP);
	}

	public static final String decodeAsString(String s) {
		return new String(decode(s));
	}
}
