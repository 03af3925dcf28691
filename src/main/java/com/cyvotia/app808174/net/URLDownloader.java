/*
 * Fetches a URL through a fresh URLConnection on each call, so there is nothing to set up and init
 * and destroy do nothing. Each get opens, checks, copies and closes its own connection.
 */
package com.cyvotia.app808174.net;

import android.content.Context;

import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.util.ConnectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads through HttpURLConnection.
 */
public class URLDownloader extends BaseDownloader {

	public URLDownloader(Context context) {
	}

	@Override
	public void init(Context context) {
	}

	@Override
	public void destroy(Context context) {
	}

	@Override
	public int get(String url, OutputStream out, ICallback<?> callback) {
		URLConnection connection = null;
		InputStream in = null;
		try {
			connection = new URL(url).openConnection();
			connection.setConnectTimeout(timeoutMillis);
			connection.setReadTimeout(timeoutMillis);
			// Only HTTP connections have a status to check. Other schemes go straight to reading.
			if (connection instanceof HttpURLConnection) {
				// The status is read before getInputStream, which throws on error statuses, so a
				// 404 can still be reported as not found.
				int status = ((HttpURLConnection) connection).getResponseCode();
				if (status == HttpURLConnection.HTTP_NOT_FOUND) {
					return Result.RESULT_FAIL_NOT_FOUND;
				}
				if (!ConnectionUtils.verifyRawResponseSuccess(status)) {
					return Result.RESULT_FAIL_IO_ERROR;
				}
			}
			in = connection.getInputStream();
			// getContentLength is -1 when unknown, and then only the bytes actually read are held
			// against the cap.
			return copy(connection.getContentLength(), in, out);
		} catch (IOException | IllegalArgumentException e) {
			// A malformed address makes new URL throw MalformedURLException, which failure maps to
			// invalid URL.
			return failure(url, e);
		} finally {
			// The stream is closed first and the HTTP connection then disconnected, on every path,
			// including early returns.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignore) {
				}
			}
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}
}
