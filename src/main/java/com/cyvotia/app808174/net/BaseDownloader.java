package com.cyvotia.app808174.net;

import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.error.ErrorHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.MalformedURLException;

/**
 * What both downloaders share: the size cap, the time-out and the mapping of failures to codes.
 */
public abstract class BaseDownloader implements IDownloader {
	/** Connect and read time-out in milliseconds. */
	int timeoutMillis = 30000;
	/** Not above 0 means no cap. */
	private long maxDataSizeBytes = -1;

	public final long getMaxDataSizeBytes() {
		return maxDataSizeBytes;
	}

	public final void setMaxDataSizeBytes(long maxDataSizeBytes) {
		this.maxDataSizeBytes = maxDataSizeBytes;
	}

	private boolean tooLarge(long bytes) {
		return maxDataSizeBytes > 0 && bytes > maxDataSizeBytes;
	}

	/**
	 * Copies the body; stops as soon as the announced length (-1 if unknown) or the bytes read pass
	 * the cap.
	 */
	final int copy(long length, InputStream in, OutputStream out) throws IOException {
		if (tooLarge(length)) {
			return Result.RESULT_FAIL_DATA_TOO_LARGE;
		}
		byte[] buffer = new byte[8192];
		long total = 0;
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			total += n;
			if (tooLarge(total)) {
				return Result.RESULT_FAIL_DATA_TOO_LARGE;
			}
			out.write(buffer, 0, n);
		}
		return Result.RESULT_SUCCESS;
	}

	static int failure(String url, Exception e) {
		ErrorHandler.handleSimpleWarning("Download failed [" + url + "]", e);
		if (e instanceof MalformedURLException || e instanceof IllegalArgumentException) {
			return Result.RESULT_FAIL_INVALID_URL;
		}
		// SocketTimeoutException and the connect time-outs are InterruptedIOExceptions
		return e instanceof InterruptedIOException ? Result.RESULT_FAIL_TIMEOUT : Result.RESULT_FAIL_IO_ERROR;
	}
}
