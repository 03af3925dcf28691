/*
 * Exposes a loaded feed and a mutable section label tied to it.
 */
package com.cyvotia.app808174.feed;

import com.cyvotia.app808174.feed.components.Feed;

public interface IFeedRef {
   
   public Feed getFeed();
   public String getSection();
   public void setSection(String section);
}
