/*
 * Shared base for feed providers: loadFromStream parses a downloaded stream with the injected
 * FeedReader, passing the reference's URL, and stores the resulting Feed in the FeedProviderResult
 * that createResult builds. Subclasses only decide where a download is stored and whether it is
 * deleted afterwards.
 */
package com.cyvotia.app808174.feed.provider;

import android.content.Context;

import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.feed.FeedReader;
import com.cyvotia.app808174.feed.components.Feed;
import com.cyvotia.app808174.net.IDownloader;
import com.cyvotia.app808174.provider.IProvidable;
import com.cyvotia.app808174.provider.UrlDataProvider;

import java.io.InputStream;

public abstract class FeedProvider<P extends IProvidable> extends UrlDataProvider<Feed, P, FeedProviderResult>
{
    private FeedReader reader;

    public FeedProvider(FeedReader reader, IDownloader downloader)
    {
        super(downloader);
        this.reader = reader;
    }

    @Override
    public void loadFromStream(Context context, FeedProviderResult result, P p, InputStream is) throws Exception
    {
        // If read throws, the exception propagates and neither the data nor the success code is
        // set on the result.
        Feed feed = this.reader.read(p.getUrl(), is);
        result.setData(feed);
        // result code reported after a feed has been read
        result.setResult(Result.RESULT_SUCCESS);
    }

    @Override
    public FeedProviderResult createResult()
    {
        return new FeedProviderResult();
    }

    public FeedReader getReader()
    {
        return this.reader;
    }
}
