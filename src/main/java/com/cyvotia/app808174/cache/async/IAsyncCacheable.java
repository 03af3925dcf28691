package com.cyvotia.app808174.cache.async;

import android.content.Context;

import com.cyvotia.app808174.cache.ICacheable;
import com.cyvotia.app808174.event.ICallback;

/**
 * An interface that describes the ability to: 
 * <br/><br/>
 * 1. Know its last result<br/>
 * 2. How it was loaded<br/> 
 * 3. The number of attempts to load<br/>  
 * <br/>
 * As such, the object is used by a (very simple) asynchronous cache implementation.
 * <br/><br/>
 * Also, the object should not contain too much data (e.g. Bitmap).  That is, try
 * to make this a light object until it has to be loaded (after which the data can be contained
 * in a reference - e.g. SoftReference or at least ImageCache).
 * Although this will not lock up the program without a Bitmap, the slave's size
 * <i>is</i> used in calculations with the cache's limit.
 */
public interface IAsyncCacheable<K extends java.lang.Comparable<K>> extends ICacheable<K> {
    /**
     * Answer whether the slave has the data.  This method must return as fast
     * as possible.
     *
     * @param context The context in question
     * @return True if there is data, false otherwise.
     */
    public boolean isDataLoaded(Context context);

    /**
     * Actually loads the data which may be asynchronous to the caller.  The
     * callback is required since the load may be asynchronous by nature (e.g. web
     * retrieval).
     *
     * @param callback Notified when the data has been loaded
     * @return the result of the load
     */
    public <T> int loadData(Context context, ICallback<T> callback);

    /**
     * @return the attempts
     */
    public int getAttempts();

    /**
     * Increments the number of load attempts
     */
    public void incrementAttempts();

    /**
     * @param lastResult the lastResult to set
     */
    public void setLastResult(int lastResult);

    /**
     * @return the lastResult
     */
    public int getLastResult();
}
