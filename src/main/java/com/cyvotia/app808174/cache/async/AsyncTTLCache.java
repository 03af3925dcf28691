package com.cyvotia.app808174.cache.async;

import android.content.Context;

import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.cache.TTLCache;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.systems.LogSystem;

/**
 * A simple TTlCache that asynchronously loads data when it is requested from the cache.  This cache
 * also gates the number of times data is requested so that in the case of failure, it does not 
 * infinitely retry.
 */
public class AsyncTTLCache<K extends java.lang.Comparable<K>,E extends IAsyncCacheable<K>> extends TTLCache<K,E> {

	/**
	 * The async queue
	 */
	private CacheableLoadDataTaskQueue<E,ICallback<E>,K> queue;
	
	/**
	 * The maximum number of attempts that a cacheable will try to load.
	 */
	private int maxAttempts = 5;
	
	/**
	 * Constructor - passes through
	 * @param context
	 */
	public AsyncTTLCache(Context context) {
		super(context);
	}
	
	/**
	 * Constructor - passes through
	 * @param context
	 * @param initialCapacity
	 */
	public AsyncTTLCache(Context context, int initialCapacity) {
		super(context,initialCapacity);
	}
	
	/**
	 * Constructor - passes through
	 * @param context
	 * @param initialCapacity
	 * @param maxCapacity
	 */
	public AsyncTTLCache(Context context, int initialCapacity, int maxCapacity) {
		super(context,initialCapacity,maxCapacity);
	}
	
	@Override
	public void destroy(Context context) {
		super.destroy(context);
		if (queue != null)
			queue.stop();
	}
	
	@Override
	public void init(Context context) {
		super.init(context);		
		// A new queue is created on every init. Until init runs, queue is null, so get must not
		// queue a load before then.
		queue = new CacheableLoadDataTaskQueue<E,ICallback<E>,K>();
		queue.start();
	}
	
	/**
	 * Cancel any pending tasks
	 */
	public final void cancelLast() {
		if (queue != null)
			queue.cancelLast();
	}
	
	/**
	 * This method is meant to be fast.  It does not actually call a web service, so do not
	 * assume that the ICallback that is passed in is actually at any relationship to 
	 * this method's caller (e.g. the UI) even back by the time this method returns.
	 * 
	 * @param key The key used to load uniquely.
	 * @param callback Completing operations will be called back using this object
	 */
	public void get(K key,ICallback<E> callback) {
		//get it from the cache
		E res = super.get(key);
		//if it is there, try loading the data (e.g. image) from the asynchronous method
		//if not, completionImmediate and completionUI on callback.
		if (res != null) {
            // Here ignore == true means "go ahead and load or serve". A previous success, or a
            // failure with attempts not above maxAttempts, allows loading. Only a failure past the
            // limit returns the stored result.
            int queryResult = res.getLastResult();
			boolean ignore = ignoreLastResult();
			if (!ignore) {				
				ignore = ((res.getLastResult() & Result.MASK) == Result.SUCCESS);
				if (!ignore) {
					// With maxAttempts <= 0, retries are unlimited. The test is strictly greater,
					// so with a limit of 5 an item at 5 attempts still loads, and at 6 its last
					// failure code is returned.
					if (maxAttempts > 0  && res.getAttempts() > maxAttempts) {
						ignore = false;
						LogSystem.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
					} else {
						ignore = true;
					}
				}
			}
            
            if (ignore) {                
                
            	// If the data is already present, both callbacks run synchronously on the caller's
            	// thread with RESULT_SUCCESS_CACHE, and nothing is queued.
            	if (res.isDataLoaded(context)) {
            		callback.onCompleteImmediate(res, Result.RESULT_SUCCESS_CACHE);
            		callback.onCompleteUI(res, Result.RESULT_SUCCESS_CACHE);
            	} 
            	else {
            		// The attempt is counted before queueing so that repeated failures eventually
            		// reach the maxAttempts limit.
            		res.incrementAttempts();
            		// The runner thread has ended, so it is restarted. start() calls stop() first,
            		// which clears any queued tasks.
            		if (queue.isDead()) {
            			LogSystem.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
            			queue.start();
            		}
            		queue.enqueue(new CacheableLoadDataTask<E,ICallback<E>,K>(res, callback, context));            		
            	}
            }  
            else {
                // Past the attempt limit, the last failure code is reported and no load is made.
                callback.onCompleteImmediate(res, queryResult);
                callback.onCompleteUI(res, queryResult);
            }
		} else {
			// The callback is dereferenced on every path, so it must not be null. Here it receives
			// a null cacheable.
			callback.onCompleteImmediate(null,Result.RESULT_FAIL_NOT_FOUND);
			callback.onCompleteUI(null,Result.RESULT_FAIL_NOT_FOUND);
		}
	}
	
	/**
	 * Whether or not the cache should attempt to retrieve data regardless of a previous (failed) attempt.
	 * 
	 * @return False by default
	 */
	protected boolean ignoreLastResult() {
		return false;
	}

	/**
	 * @return the maxAttempts
	 */
	public final int getMaxAttempts() {
		return maxAttempts;
	}

	/**
	 * @param maxAttempts the maxAttempts to set
	 */
	public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
}
