package com.cyvotia.app808174.cache;

import android.content.Context;

/**
 * A cacheable is an object that has a unique identifier, can be immediately removed or added, or gotten from 
 * a cache, and is deployed to a backing cache.  Classes that implement ICacheable should be light, since they
 * can exist in a caching structure without actually taking much memory.
 */
public interface ICacheable<K extends java.lang.Comparable<K>> {

	/**
	 * Called immediately when retrieved from the cache
	 * @param context
	 * @return
	 */
	public boolean onGet(Context context);
	
	/**
	 * Called immediately before put in the cache
	 * @param context
	 * @return
	 */
	public boolean onPut(Context context, K key);
	
	/**
	 * Called immediately before removal from cache
	 * @param context
	 * @param force Set to true if being force removed from the cache, false otherwise
	 * @return
	 */
	public boolean onRemove(Context context, boolean force);
	
	/**
	 * The "size" of this item - in bytes.
	 * @param context 
	 */
	public long getSizeInBytes(Context context);
	
	/**
	 * Get's this objects "key"
	 * @return The key used to represent this object uniquely in the cache
	 */
	public K getKey();
}
