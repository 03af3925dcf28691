/*
 * Saves and restores an object's serialize() map through stream sources that subclasses supply.
 * Each entry is one line of Base64 key, ":" and Base64 value. restore decodes every line into a
 * map and hands it to deserialize.
 */
package com.cyvotia.app808174.cache.store;

import android.content.Context;

import com.cyvotia.app808174.util.Base64;
import com.cyvotia.app808174.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * helps with persisting and restoring from disk
 */
public abstract class FilePersistable extends AbstractPersistable {
	protected static final String DELIMITER = ":";
	protected static final String SPLITTER = "\\s*\\" + DELIMITER + "\\s*";

	public boolean restore(Context context) throws Exception {
		boolean result = true;
		InputStream in = null;
		try {
			in = getIn(context);
			if(in == null) {
				// A null stream means nothing to restore, so restore reports false.
				return false;
			}
			Map<String, String> data = new HashMap<String, String>();
			String[] fileData = IOUtils.readLines(in);
			for (String s : fileData) {
				// Each line needs a delimiter, because a line without one makes lineData[1] throw.
				// That exception reaches the caller after the stream is closed.
				String[] lineData = s.split(DELIMITER);
				data.put(Base64.decodeAsString(lineData[0]), Base64.decodeAsString(lineData[1]));
			}
			deserialize(context, data);
		} finally {
			if(in!=null) {
				in.close();
			}
		}

		return result;
	}

	public boolean save(Context context) throws Exception {
		OutputStream out = null;
		try {
			out = getOut(context);
			Map<String, String> data = serialize(context);
			Set<String> keys = data.keySet();
			for (String key : keys) {
				String value = data.get(key);
				// Null values are left out, so after a restore the key is simply absent.
				if(value != null) {
					out.write(Base64.encodeBytesToBytes(key.getBytes()));
					out.write(DELIMITER.getBytes());
					out.write(Base64.encodeBytesToBytes(value.getBytes()));
					out.write("\n".getBytes());
				}
			}
		out.flush();
		} finally {
			if(out!= null) {
				out.close();
			}
		}
		// Returns true whenever no exception was thrown, because every failure surfaces as an
		// exception.
		return true;
	}

	/**
	 * get the output stream to persist data to
	 */
	protected abstract OutputStream getOut(Context context) throws IOException;

	/**
	 * get the input stream to restore data from
	 */
	protected abstract InputStream getIn(Context context)throws IOException;

	public abstract boolean destroy(Context context) throws Exception;
	public abstract boolean exists(Context context);
}
