/*
 * Assembles feed access at creation. A size-limited HTTP downloader and a URL downloader are
 * combined in a fallback downloader. A feed URL provider pairs that downloader with the feed
 * reader, and a database-backed feed store is created that callers may replace. The downloader is
 * released on destruction.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;

import com.cyvotia.app808174.config.SystemConfig;
import com.cyvotia.app808174.feed.IFeedStore;
import com.cyvotia.app808174.feed.provider.FeedUrlProvider;
import com.cyvotia.app808174.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app808174.net.FallbackDownloader;
import com.cyvotia.app808174.net.HttpClientDownloader;
import com.cyvotia.app808174.net.IDownloader;
import com.cyvotia.app808174.net.URLDownloader;
import com.cyvotia.app808174.orm.DBFeedStore;

public class FeedSystem extends BaseSystem {

    private FeedUrlProvider provider;
    private IDownloader feedDownloader;
    private IFeedStore feedStore;
    
	@Override
	protected boolean doOnCreate(Context context) throws Exception {

        final HttpClientDownloader feedHttpDownloader = new HttpClientDownloader(context);
        final URLDownloader feedUrlDownloader = new URLDownloader(context);
        // Defaults to 5 * 1024 * 1024 = 5,242,880 bytes, and the value is copied to the URL
        // downloader so both share the limit.
        feedHttpDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", 5*1024*1024));
        feedUrlDownloader.setMaxDataSizeBytes(feedHttpDownloader.getMaxDataSizeBytes());

        this.feedDownloader = new FallbackDownloader(feedHttpDownloader, feedUrlDownloader);
        feedDownloader.init(context);

        provider =  new FeedUrlProvider(new CyvoTiaFeedReader(), feedDownloader);

        feedStore = new DBFeedStore(context);

	    return true;
	}

    @SuppressWarnings("unchecked")
    public <S extends IFeedStore> S getFeedStore() {
        // Unchecked cast: the caller's chosen type is not verified here, so a mismatch surfaces as
        // a ClassCastException where the result is assigned.
        return (S)feedStore;
    }

    /**
     * A store set before creation is overwritten by doOnCreate.
     */
    public void setFeedStore(IFeedStore store) {
        this.feedStore = store;
    }

    public final IDownloader getFeedDownloader() {
        return feedDownloader;
    }

    public final FeedUrlProvider getProvider() {
        return provider;
    }

	@Override
	protected void doOnDestroy(Context context) throws Exception {
		if (null != feedDownloader) {
			feedDownloader.destroy(context);
		}
		super.doOnDestroy(context);
	}

}
