/*
 * Feed provider for cached feed references: each download goes straight to the file the reference
 * itself names, and that file is kept afterwards.
 */
package com.cyvotia.app808174.feed.provider;

import android.content.Context;

import com.cyvotia.app808174.feed.FeedReader;
import com.cyvotia.app808174.feed.cache.CacheFeedRef;
import com.cyvotia.app808174.net.IDownloader;

import java.io.File;

public class FeedCacheProvider extends FeedProvider<CacheFeedRef>
{
    public FeedCacheProvider(FeedReader reader, IDownloader downloader)
    {
        super(reader, downloader);
    }

    @Override
    public File getLocalTempFileForDownload(Context context, CacheFeedRef p)
    {
        return p.getFile(context);
    }

    @Override
    public boolean isRemoveTempFileAfterDownload()
    {
        // Returning false keeps the downloaded file, because it is the very file the reference
        // points to.
        return false;
    }

}
