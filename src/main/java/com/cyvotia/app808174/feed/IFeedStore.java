/*
 * Looks up feeds by URL, either directly or through a callback, fetches single entries within a
 * feed, and offers a cancelLast hook.
 */
package com.cyvotia.app808174.feed;

import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.feed.components.Feed;

public interface IFeedStore {
      
   public Feed getFeed(String feedUrl);
   
   public Entity getFeedEntry(String feedUrl, String entryUrl);
   
   public Feed getFeedShallow(String feedUrl);
   
   public void getFeed(String feedUrl, ICallback<Feed> callback);

   public void cancelLast();
}
