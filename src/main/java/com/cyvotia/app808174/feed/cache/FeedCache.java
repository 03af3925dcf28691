/*
 * A TTL cache of CacheFeedRef entries keyed by feed URL, exposed as an IFeedStore. Synchronous
 * lookups unwrap the Feed held by the cached ref, and the asynchronous lookup adapts a Feed
 * callback onto the ref callback of the base cache. Both put overloads bind each ref to this
 * cache, so the ref can reach feedProvider when it loads. Entry capacities come from SystemConfig
 * in the constructor; TTL, byte cap and reap cycle are set in init.
 */
package com.cyvotia.app808174.feed.cache;

import android.content.Context;

import com.cyvotia.app808174.cache.async.AsyncTTLCache;
import com.cyvotia.app808174.config.SystemConfig;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.feed.IFeedStore;
import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.feed.components.Feed;
import com.cyvotia.app808174.feed.provider.FeedCacheProvider;
import com.cyvotia.app808174.util.StorageUtils;

public class FeedCache extends AsyncTTLCache<String, CacheFeedRef> implements IFeedStore {
   
   /**
    * Shared by every ref of this cache; while it is null, loadFromProvider returns
    * RESULT_FAIL_NO_PROVIDER.
    */
   private FeedCacheProvider feedProvider;
   
   /**
    * The initial and maximum entry counts default to 1 and 200 when the properties are absent.
    */
   public FeedCache(Context ctx) {
      super(ctx, SystemConfig.getInstance().getIntProperty("feed.cache.initialCapacity", 1),
            SystemConfig.getInstance().getIntProperty("feed.cache.maxCapacity", 200));
               
   }
   
   public final FeedCacheProvider getFeedProvider() {
      return feedProvider;
   }
   public final void setFeedProvider(FeedCacheProvider feedProvider) {
      this.feedProvider = feedProvider;
   }

   
   /**
    * Returns null when the base cache gives no ref, and also when the ref holds no loaded feed.
    */
   public Feed getFeed(String feedUrl) {
      Feed feed = null;
      CacheFeedRef ref = super.get(feedUrl);
      if (ref != null)
         feed = ref.getFeed();
      return feed;
   }

   
   /**
    * Here a shallow lookup does the same as the full getFeed.
    */
   public Feed getFeedShallow(String feedUrl) {
     return getFeed(feedUrl);
   }

   /**
    * Returns null when the feed is absent; otherwise returns whatever findByUrl yields for the
    * entry url.
    */
   public Entity getFeedEntry(String feedUrl, String url) {
      Feed f = getFeed(feedUrl);
      if (f == null)
         return null;
      Entity entry = f.findByUrl(url);
      return entry;
   }

   /**
    * Messages and errors pass through unchanged, and both completion paths hand on the ref's Feed
    * with the same return code.
    */
   public void getFeed(String feedUrl, final ICallback<Feed> callback) {
      super.get(feedUrl, new ICallback<CacheFeedRef>() {
         
         public void onMessage(String message) {
            callback.onMessage(message);
         }
         
         public void onError(Exception e, Integer returnCode) {
            callback.onError(e, returnCode);
         }
         
         public void onCompleteUI(CacheFeedRef feedRef, Integer returnCode) {
            Feed feed = feedRef.getFeed();
            callback.onCompleteUI(feed, returnCode);
         }
         
         public void onCompleteImmediate(CacheFeedRef feedRef, Integer returnCode) {
            Feed feed = feedRef.getFeed();
            callback.onCompleteImmediate(feed, returnCode);
         }
      });
      
   }
   
   /**
    * The superclass init runs first, then the config values are applied; TTL and reap cycle
    * default to -1.
    */
   public void init(Context ctx) {
      super.init(ctx);
      setDefaultTTL(SystemConfig.getInstance().getLongProperty("feed.cache.defaultTTL", -1));

      // The only difference between the branches is the property name read; both default to
      // 1024*1024*5 = 5,242,880 bytes.
      if(StorageUtils.isExternalStorageAvailable()) {
         setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 1024*1024*5));   
      } else {
         setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 1024*1024*5));
      }
      setReapCycle(SystemConfig.getInstance().getLongProperty("feed.cache.reapCycle", -1));
   }
   
   @Override
   protected boolean ignoreLastResult() {
      return true;
   }
   
   /**
    * The ref is bound before it is stored so that its loads can reach this cache's provider; the
    * overload below does the same.
    */
   @Override
   public boolean put(String key, CacheFeedRef object) {
      object.setCache(this);
      return super.put(key, object);
   }
   @Override
   public boolean put(String key, CacheFeedRef object, long validTill) {
      object.setCache(this);
      return super.put(key, object, validTill);
   }
}
