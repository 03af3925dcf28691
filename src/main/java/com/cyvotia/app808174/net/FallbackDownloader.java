package com.cyvotia.app808174.net;

import android.content.Context;

import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.event.ICallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Tries the primary downloader, and the fallback when the primary fails. The primary writes into a
 * buffer, so a failed attempt leaves nothing in the caller's stream.
 */
public class FallbackDownloader implements IDownloader {
	private final IDownloader primary;
	private final IDownloader fallback;

	public FallbackDownloader(IDownloader primary, IDownloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}

	@Override
	public void init(Context context) {
		primary.init(context);
		fallback.init(context);
	}

	@Override
	public void destroy(Context context) {
		primary.destroy(context);
		fallback.destroy(context);
	}

	@Override
	public int get(String url, OutputStream out, ICallback<?> callback) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			int result = primary.get(url, buffer, callback);
			if ((result & Result.MASK) == Result.SUCCESS) {
				buffer.writeTo(out);
				return result;
			}
		} catch (IOException e) {
			return Result.RESULT_FAIL_IO_ERROR;
		} catch (RuntimeException e) {
			ErrorHandler.handleSimpleWarning("Primary downloader failed [" + url + "]", e);
		}
		return fallback.get(url, out, callback);
	}
}
