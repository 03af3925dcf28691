package com.cyvotia.app808174.cache.store;

import android.content.Context;

import com.cyvotia.app808174.cache.ICacheable;
import com.cyvotia.app808174.cache.TTLCache;

/**
 * A persistent store for a cache
 */
public interface ICacheStore<K extends Comparable<K>, E extends ICacheable<K>, C extends TTLCache<K, E>> {
	/**
	 * restore the cache from disk
	 */
	void restore(Context context, C cache) throws Exception;

	/**
	 * save the cache to disk
	 */
	void save(Context context, C cache) throws Exception;
}
