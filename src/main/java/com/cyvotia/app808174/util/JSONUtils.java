/*
 * Reads and writes JSONObjects through streams and reads optional keys with defaults: a missing
 * key or a JSON null yields an empty string, false or null.
 */
package com.cyvotia.app808174.util;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
	public static final JSONObject read(final InputStream is) throws Exception {
		// The whole stream is read as UTF-8 text before parsing.
		String jsonStr = IOUtils.read(is, "UTF-8");
		return new JSONObject(jsonStr);
	}
	
	
	public static final void write(final JSONObject obj, final OutputStream os) throws Exception {
		String jsonStr = obj.toString();
		
		os.write(jsonStr.getBytes());
		// Flushes but does not close the stream, which stays with the caller.
		os.flush();
	}
	
	public static String getStringValue(JSONObject o, String key) throws JSONException {
		if (!o.has(key) || o.isNull(key)) {
			return "";
		}
		return o.getString(key);
	}
	
	public static boolean getBooleanValue(JSONObject o, String key) throws JSONException {
		if (!o.has(key) || o.isNull(key)) {
			return false;
		}
		// getBoolean also accepts the strings "true" and "false" in any case, and throws for other
		// values.
		return o.getBoolean(key);
	}
	
	public
	static Object getValue(JSONObject o, String key) throws JSONException {
		if (!o.has(key) || o.isNull(key)) {
			return null;
		}
		return o.get(key);
	}
	
}
