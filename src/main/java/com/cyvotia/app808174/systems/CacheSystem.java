/*
 * Builds the image loading stack on creation. Two downloaders share a size limit and are wrapped
 * in a fallback downloader, an image provider sits over it, and an image cache uses that provider.
 * The cache's saved contents are then restored from a store. The cache is saved back when the
 * system is destroyed, and it is paused and resumed along with the lifecycle.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;

import com.cyvotia.app808174.cache.store.AndroidCacheStore;
import com.cyvotia.app808174.config.SystemConfig;
import com.cyvotia.app808174.image.cache.ImageCache;
import com.cyvotia.app808174.image.cache.ImageCacheRef;
import com.cyvotia.app808174.image.cache.ImageCacheRefFactory;
import com.cyvotia.app808174.image.provider.ImageProvider;
import com.cyvotia.app808174.net.FallbackDownloader;
import com.cyvotia.app808174.net.HttpClientDownloader;
import com.cyvotia.app808174.net.IDownloader;
import com.cyvotia.app808174.net.URLDownloader;

public class CacheSystem extends BaseSystem {

	private ImageProvider imageProvider;

	private IDownloader imageDownloader;

	private ImageCache imageCache;

	private AndroidCacheStore<String, ImageCacheRef, ImageCache> imageStore;

	public CacheSystem() {
		super();
	}

	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		final HttpClientDownloader imageHttpDownloader = new HttpClientDownloader(context);
		final URLDownloader imageUrlDownloader = new URLDownloader(context);
		// Defaults to 5 * 1024 * 1024 = 5,242,880 bytes. The URL downloader copies the value, so
		// both enforce the same limit.
		imageHttpDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("image.provider.maxDataSizeBytes", 5 * 1024 * 1024));
		imageUrlDownloader.setMaxDataSizeBytes(imageHttpDownloader.getMaxDataSizeBytes());

		imageDownloader = new FallbackDownloader(imageHttpDownloader, imageUrlDownloader);
		imageDownloader.init(context);

		imageProvider = new ImageProvider(imageDownloader);

		imageCache = new ImageCache(context);
		imageCache.setImageProvider(imageProvider);
		// The ref factory receives the cache itself, so the cache must be constructed before this
		// line.
		imageCache.setObjectFactory(new ImageCacheRefFactory(imageCache));
		imageCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("image.cache.maxAttempts", 5));
		imageCache.init(context);

		// The store must exist before restore runs, and restore happens only after the cache has
		// been fully initialised.
		imageStore = new AndroidCacheStore<String, ImageCacheRef, ImageCache>("image.cache");

		restore(context);

		return true;
	}

	@Override
	protected void doOnDestroy(Context context) throws Exception {
		// persist the image cache when the system is destroyed
		save(context);
	}

	@Override
	public void onPause(Context context) throws Exception {
		// The cache is null until doOnCreate has run, so earlier lifecycle calls skip it.
		if (null != imageCache) {
			imageCache.pause();
		}
		super.onPause(context);
	}

	@Override
	public void onResume(Context context) throws Exception {
		if (null != imageCache) {
			imageCache.resume();
		}
		super.onResume(context);
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public void save(Context context) throws Exception {
		imageStore.save(context, imageCache);

	}

	public void restore(Context context) throws Exception {
		imageStore.restore(context, imageCache);
	}

	/**
	 * Unlike doOnDestroy, this releases the cache and provider but does not save.
	 */
	public void destroy(Context context) throws Exception {
		if (null != imageCache) {
			imageCache.destroy(context);
		}
		if (null != imageProvider) {
			imageProvider.destroy(context);
		}
	}

}
