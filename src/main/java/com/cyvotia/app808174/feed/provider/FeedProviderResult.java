/*
 * Holds the parsed Feed for one provider call; getData returns whatever setData last stored, or
 * null until then.
 */
package com.cyvotia.app808174.feed.provider;

import com.cyvotia.app808174.feed.components.Feed;
import com.cyvotia.app808174.provider.ProviderResult;

public class FeedProviderResult extends ProviderResult<Feed>
{
    private Feed feed;
    
    @Override
    public Feed getData()
    {
        return this.feed;
    }

    public void setData(Feed feed)
    {
        this.feed = feed;
    }
}
