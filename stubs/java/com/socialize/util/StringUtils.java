// Stand-in for the Socialize SDK (outside code): only the members the app uses.
package com.socialize.util;

public class StringUtils {

	/** True for null or a string that is empty after trimming. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
