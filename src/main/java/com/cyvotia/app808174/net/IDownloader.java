package com.cyvotia.app808174.net;

import android.content.Context;

import com.cyvotia.app808174.event.ICallback;

import java.io.OutputStream;

/**
 * Fetches a URL into a stream.
 */
public interface IDownloader {
	void init(Context context);

	void destroy(Context context);

	/**
	 * @return a code of cache.Result: RESULT_SUCCESS, or the failure (not found, data too large,
	 *         invalid URL, time-out, I/O error)
	 */
	int get(String url, OutputStream out, ICallback<?> callback);
}
