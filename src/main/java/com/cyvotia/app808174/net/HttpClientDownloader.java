/*
 * Fetches a URL by HTTP GET with one Apache client that init builds and destroy shuts down, and
 * copies a 2xx body into the caller's stream under BaseDownloader's size cap. get uses the client
 * field, so init must run before any download. Failures come back as result codes from failure,
 * not as exceptions.
 */
package com.cyvotia.app808174.net;

import android.content.Context;

import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.util.ConnectionUtils;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;

/**
 * Downloads through Apache HttpClient; one pooled client, shared by the threads that download,
 * lives from init to destroy.
 */
public class HttpClientDownloader extends BaseDownloader {
	private DefaultHttpClient client;

	public HttpClientDownloader(Context context) {
	}

	@Override
	public synchronized void init(Context context) {
		// A repeated init keeps the existing client. After destroy, the next init builds a new
		// one.
		if (client == null) {
			client = new DefaultHttpClient(new PoolingClientConnectionManager());
			// Both time-outs are copied from timeoutMillis at this point, so a later change to
			// that field does not reach a client that is already built.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), timeoutMillis);
			HttpConnectionParams.setSoTimeout(client.getParams(), timeoutMillis);
		}
	}

	@Override
	public synchronized void destroy(Context context) {
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
		}
	}

	@Override
	public int get(String url, OutputStream out, ICallback<?> callback) {
		HttpGet request = null;
		try {
			request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// A 404 is kept apart so that callers see not found. Any other status outside 200 to
			// 299 counts as an I/O error.
			if (status == HttpStatus.SC_NOT_FOUND) {
				return Result.RESULT_FAIL_NOT_FOUND;
			}
			if (!ConnectionUtils.verifyRawResponseSuccess(status)) {
				return Result.RESULT_FAIL_IO_ERROR;
			}
			HttpEntity entity = response.getEntity();
			// With no entity the call succeeds and writes nothing. getContentLength is -1 when the
			// length is unknown, and then only the running count is checked. For example, with a
			// cap of 1000, a Content-Length of 2000 fails before anything is read.
			return entity == null ? Result.RESULT_SUCCESS : copy(entity.getContentLength(), entity.getContent(), out);
		} catch (IOException | IllegalArgumentException e) {
			// An IllegalArgumentException here comes from HttpGet rejecting the URL, and failure
			// turns it into the invalid-URL code.
			return failure(url, e);
		} finally {
			// gives the connection back (closing it if the body was not read to the end)
			if (request != null) {
				request.abort();
			}
		}
	}
}
