package com.cyvotia.app808174.cache.async;

import android.os.AsyncTask;

import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.event.ICallback;

/**
 * An AsyncTask that loads an IAsyncCacheable slave.  Make sure to look at the docs for that object
 * to understand how data is loaded asynchronously.
 */
public class AsyncCacheableLoadTask<T extends IAsyncCacheable<K>,K extends java.lang.Comparable<K>,C extends ICallback<T>> extends AsyncTask<CacheableLoadDataTask<T,C,K>, Integer, Integer> {

	private CacheableLoadDataTask<T,C,K> ref;
	
	@Override
	protected Integer doInBackground(CacheableLoadDataTask<T,C,K>... asyncRef) {
		try {
			// Only the first task is loaded, and any extra arguments are ignored. ref is kept for
			// onPostExecute.
			ref = asyncRef[0];
			int result = ref.getCacheable().loadData(ref.getContext(),ref.getCallback());
			ref.getCacheable().setLastResult(result);
			if (ref.getCallback() != null)
				ref.getCallback().onCompleteImmediate(ref.getCacheable(),result);			
			return result;
		} catch (Exception e) {
			// Any exception becomes RESULT_FAIL_UNKNOWN. setLastResult may be skipped, so the
			// cacheable keeps its earlier result.
			ErrorHandler.handleException(e);
			return Result.RESULT_FAIL_UNKNOWN;
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// ref is still null if doInBackground threw before assigning it.
		if (ref != null && ref.getCallback() != null) {
			ref.getCallback().onCompleteUI(ref.getCacheable(),result);
		}
	}
}
