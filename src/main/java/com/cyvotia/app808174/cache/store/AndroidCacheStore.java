package com.cyvotia.app808174.cache.store;

import android.content.Context;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.cache.ICacheable;
import com.cyvotia.app808174.cache.TTLCache;

import java.io.File;

/**
 * A cache store that has the basic ability to persist one cache
 */
public class AndroidCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>> extends DiskCacheStore<K, T, C>{

	/**
	 * Constructor
	 */
	public AndroidCacheStore(String cacheName) {
		super(cacheName);
	}
	
	/**
	 * The cache file goes in the app storage path supplied by the storage system.
	 */
	@Override
	public File getStorePath(Context context) {
		return SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context);
	}

}
