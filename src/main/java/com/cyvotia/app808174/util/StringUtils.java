package com.cyvotia.app808174.util;

public final class StringUtils {

	public static final boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Also true for blank text and for the text "null", which JSON nulls read as strings become.
	 */
	public static final boolean isNull(String s) {
		return s == null || s.trim().length() == 0 || s.trim().equalsIgnoreCase("null");
	}
}
