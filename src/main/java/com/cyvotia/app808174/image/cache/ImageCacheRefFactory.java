/*
 * Builds image cache entries keyed by URL, with thumbnail size taken from system config (default
 * 100 by 100). It sets the back-reference to the cache so entries can reach its provider.
 */
package com.cyvotia.app808174.image.cache;

import com.cyvotia.app808174.cache.ICacheableFactory;
import com.cyvotia.app808174.config.SystemConfig;

public class ImageCacheRefFactory implements ICacheableFactory<String, ImageCacheRef> {

	private ImageCache imageCache;
	
	public ImageCacheRefFactory(ImageCache cache) {
		this.imageCache = cache;
	}
	
	@Override
	public ImageCacheRef create(String key) {
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(key);
		ref.setThumbnailWidth(SystemConfig.getInstance().getIntProperty("image.thumbnail.width", 100));
		ref.setThumbnailHeight(SystemConfig.getInstance().getIntProperty("image.thumbnail.height", 100));
		ref.setCache(this.imageCache);
		
		return ref;
	}

}
