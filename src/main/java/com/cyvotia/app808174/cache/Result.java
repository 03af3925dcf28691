/*
 * Defines the int result codes passed through cache loads and callbacks, and maps them to text. A
 * code is a flag bit (SUCCESS or RESULT_FAIL) ORed with a low detail value. Two lookup maps filled
 * at class load give either a localized string resource or the constant's name.
 */
package com.cyvotia.app808174.cache;

import android.content.Context;

import com.cyvotia.app808174.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Static context for result integers.
 */
public final class Result {

	/**
	 * MASK covers both flag bits, so code & MASK equals SUCCESS only for success codes, the test
	 * AsyncTTLCache.get uses; e.g. RESULT_SUCCESS_FILE is 0x01000011 and masks to 0x01000000.
	 */
	public static final int MASK = 0x11000000;
	public static final int SUCCESS = 0x01000000;
	public static final int RESULT_SUCCESS_FILE = SUCCESS | 17;
	public static final int RESULT_SUCCESS_CACHE = SUCCESS | 16;
	public static final int RESULT_NEW = SUCCESS | 0x111111;
	public static final int RESULT_SUCCESS = SUCCESS | 1;
	/**
	 * This value carries neither flag bit, so 0x100 & MASK is 0 and the mask test does not count
	 * it as a success.
	 */
	public static final int RESULT_SUCCESS_EXPIRED = 0x100;
	

	public static final int RESULT_FAIL = 0x10000000;
	public static final int RESULT_FAIL_NOT_FOUND = RESULT_FAIL | 1;
	public static final int RESULT_FAIL_OUT_OF_MEMORY = RESULT_FAIL | 16;
	public static final int RESULT_FAIL_IO_ERROR = RESULT_FAIL | 17;
	public static final int RESULT_FAIL_UNKNOWN = RESULT_FAIL | 256;
	public static final int RESULT_FAIL_NO_PROVIDER = RESULT_FAIL | 257;	
	public static final int RESULT_FAIL_DATA_TOO_LARGE = RESULT_FAIL | 4112;
	public static final int RESULT_FAIL_TIMEOUT = RESULT_FAIL | 4096;
	public static final int RESULT_FAIL_INVALID_URL = RESULT_FAIL | 4097;
	public static final int RESULT_FAIL_INTERNAL_ERROR = RESULT_FAIL | 4113;
	/**
	 * 257 | 16 is 0x111, giving 0x10000111, which differs from every other code here.
	 */
	public static final int RESULT_FAIL_BAD_FEED = RESULT_FAIL | 257 | 16;
	public static final int RESULT_FAIL_NO_CONNECTION = RESULT_FAIL | 4368;
	
	/**
	 * Maps a code to its string resource id, and only failure codes are entered; it is declared
	 * before its static block because static initializers run in textual order.
	 */
	private static final Map<Integer,Integer> resultDescriptions = new TreeMap<Integer,Integer>();
	
	/**
	 * @param resultId
	 * @return The localized description of the result, or its decoded name if there is none
	 */
	public static final String getResultDescription(Context context, int resultId) {
		Integer id = resultDescriptions.get(resultId);
		// Success codes have no entry and fall back to their name, e.g. RESULT_SUCCESS gives
		// "RESULT_SUCCESS"; a code in neither map yields null.
		return (id != null) 
			? context.getString(id)
					: decode(resultId);			
	
	}
	
	static {
		resultDescriptions.put(RESULT_FAIL_NOT_FOUND, R.string.RESULT_FAIL_NOT_FOUND);
		resultDescriptions.put(RESULT_FAIL_OUT_OF_MEMORY, R.string.RESULT_FAIL_OUT_OF_MEMORY);
		resultDescriptions.put(RESULT_FAIL_IO_ERROR, R.string.RESULT_FAIL_IO_ERROR);
		resultDescriptions.put(RESULT_FAIL_UNKNOWN, R.string.RESULT_FAIL_UNKNOWN);
		resultDescriptions.put(RESULT_FAIL_TIMEOUT, R.string.RESULT_FAIL_TIMEOUT);
		resultDescriptions.put(RESULT_FAIL_INVALID_URL, R.string.RESULT_FAIL_INVALID_URL);
		resultDescriptions.put(RESULT_FAIL_NO_PROVIDER, R.string.RESULT_FAIL_NO_PROVIDER);
		resultDescriptions.put(RESULT_FAIL_DATA_TOO_LARGE, R.string.RESULT_FAIL_DATA_TOO_LARGE);
		resultDescriptions.put(RESULT_FAIL_INTERNAL_ERROR, R.string.RESULT_FAIL_INTERNAL_ERROR);
		resultDescriptions.put(RESULT_FAIL_BAD_FEED, R.string.RESULT_FAIL_BAD_FEED);
		resultDescriptions.put(RESULT_FAIL_NO_CONNECTION, R.string.RESULT_FAIL_NO_CONNECTION);				
	}
	
	private static Map<Integer, String> decoded = new TreeMap<Integer,String>();

	static {
		 decoded.put(RESULT_FAIL, "FAIL");
		 decoded.put(SUCCESS, "SUCCESS");
		 decoded.put(RESULT_NEW, "RESULT_NEW");
		 decoded.put(RESULT_SUCCESS, "RESULT_SUCCESS");
		 decoded.put(RESULT_SUCCESS_CACHE, "RESULT_SUCCESS_CACHE");		 
		 decoded.put(RESULT_SUCCESS_FILE, "RESULT_SUCCESS_FILE");
		 decoded.put(RESULT_FAIL_NOT_FOUND, "RESULT_FAIL_NOT_FOUND");	
		 decoded.put(RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
		 decoded.put(RESULT_FAIL_IO_ERROR, "RESULT_FAIL_IO_ERROR");
		 decoded.put(RESULT_FAIL_UNKNOWN, "RESULT_FAIL_UNKNOWN");
		 decoded.put(RESULT_FAIL_NO_PROVIDER, "RESULT_FAIL_NO_PROVIDER");
		 decoded.put(RESULT_FAIL_DATA_TOO_LARGE, "RESULT_FAIL_DATA_TOO_LARGE");	
		 decoded.put(RESULT_FAIL_TIMEOUT, "RESULT_FAIL_TIMEOUT");
		 decoded.put(RESULT_FAIL_INVALID_URL, "RESULT_FAIL_INVALID_URL");
		 decoded.put(RESULT_FAIL_INTERNAL_ERROR, "RESULT_FAIL_INTERNAL_ERROR");
		 decoded.put(RESULT_FAIL_BAD_FEED, "RESULT_FAIL_BAD_FEED");
		 decoded.put(RESULT_FAIL_NO_CONNECTION, "RESULT_FAIL_NO_CONNECTION");		 
	}
	
	public static final String decode(int code) {
		// Returns null for any code not put in the map, such as RESULT_SUCCESS_EXPIRED.
		return decoded.get(code);
	}
	
	public static final void debugPrint() {
		Set<Integer> keys = decoded.keySet();
		Iterator<Integer> itor = keys.iterator();
		while (itor.hasNext()) {
			Integer obj = itor.next();
			// TreeMap iterates keys in ascending order and the code prints in decimal, so success
			// codes (from 16777216, 0x01000000) list before failures (from 268435456).
			System.out.println(decoded.get(obj) + "\t\t" + obj);
		}
	}

}
