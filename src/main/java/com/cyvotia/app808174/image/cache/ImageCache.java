/*
 * Image cache built on the asynchronous TTL cache and sized and timed from system config. It ties
 * each stored reference back to itself so the reference can reach the shared image provider.
 */
package com.cyvotia.app808174.image.cache;

import android.content.Context;

import com.cyvotia.app808174.cache.async.AsyncTTLCache;
import com.cyvotia.app808174.config.SystemConfig;
import com.cyvotia.app808174.image.provider.ImageProvider;
import com.cyvotia.app808174.util.StorageUtils;

public class ImageCache extends AsyncTTLCache<String, ImageCacheRef> {
	
	private ImageProvider imageProvider;
	
	public ImageCache(Context context) {
		super(context, SystemConfig.getInstance().getIntProperty("image.cache.initialCapacity", 1),
				SystemConfig.getInstance().getIntProperty("image.cache.maxCapacity", 200));
	}
	
	@Override
	public final void init(Context context) {
		super.init(context);
		// The TTL defaults to 10 * 60 * 1000 = 600000 ms and the byte limit to 5 * 1024 * 1024 =
		// 5242880 bytes. Which byte-limit key is read depends on whether external storage is
		// available.
		this.setDefaultTTL(SystemConfig.getInstance().getLongProperty("image.cache.defaultTTL", 10 * 60 * 1000));
		if (StorageUtils.isExternalStorageAvailable()) {
			this.setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
		}
		else {
			this.setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxCapacityBytes", 5 * 1024 * 1024));
		}
		this.setReapCycle(SystemConfig.getInstance().getLongProperty("image.cache.reapCycle", 60 * 1000));
	}
	
	public final ImageProvider getImageProvider() {
		return this.imageProvider;
	}
	
	public final void setImageProvider(ImageProvider imageProvider) {
		this.imageProvider = imageProvider;
	}
	
	@Override
	public boolean put(String key, ImageCacheRef value) {
		// Both put variants set the back-reference before storing, because loading from the
		// provider goes through the cache.
		value.setCache(this);
		return super.put(key, value);
	}
	
	@Override
	public boolean put(String key, ImageCacheRef value, long ttl) {
		value.setCache(this);
		return super.put(key, value, ttl);
	}
}
