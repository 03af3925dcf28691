package com.cyvotia.app808174.cache.async;

import android.content.Context;

import com.cyvotia.app808174.event.ICallback;

/**
 * An instance used for asynchronously loading data for a cacheable.   Can be used in the
 * CacheableLoadDataTaskQueue class.
 */
public class CacheableLoadDataTask<T extends IAsyncCacheable<K>,C extends ICallback<T>,K extends java.lang.Comparable<K>> {

    /**
     * Constructor, convenience method
     * @param cacheable The item in the cache to load with data
     * @param callback The callback when the task finishes
     * @param context The place from which this was started
     */
    public CacheableLoadDataTask(T cacheable, C callback, Context context) {
        // The no-argument constructor does nothing; the fields are assigned below.
        this();
        this.callback = callback;
        this.cacheable = cacheable;
        this.context = context;
    }

    /**
     * Empty constructor; the fields are set through the setters
     */
    public CacheableLoadDataTask() {
    }

    /**
     * A null callback is tolerated by AsyncCacheableLoadTask, but the cacheable is dereferenced
     * unchecked, so it must be set before the task runs.
     */
    public C getCallback() {
        return callback;
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }

    public T getCacheable() {
        return cacheable;
    }

    public void setCacheable(T cacheable) {
        this.cacheable = cacheable;
    }

    /**
     * This context is passed to loadData and stays referenced for as long as the task is held.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * The callback that is used when data is loaded or a failure occurs.
     */
    private C callback;

    /**
     * The item being loaded asynchronously
     */
    private T cacheable;

    /**
     * The place from which this was started
     */
    private Context context;
}
