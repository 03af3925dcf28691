/*
 * Builds a new CacheFeedRef for a URL, already bound to the FeedCache given at construction, so
 * that its loads can reach that cache's provider.
 */
package com.cyvotia.app808174.feed.cache;

import com.cyvotia.app808174.cache.ICacheableFactory;

public class FeedCacheRefFactory implements ICacheableFactory<String, CacheFeedRef> {

   private FeedCache feedCache;
   
   public FeedCacheRefFactory(FeedCache feedCache) {
      this.feedCache = feedCache;
   }
   
   public CacheFeedRef create(String url) {
      CacheFeedRef ref = new CacheFeedRef();
      ref.setUrl(url);
      ref.setCache(feedCache);
      return ref;
   }
}
