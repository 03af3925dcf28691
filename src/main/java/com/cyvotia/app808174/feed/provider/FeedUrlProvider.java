/*
 * Feed provider for plain URLs: each download is written to the app storage directory under a file
 * named by the MD5 hash of the URL, and is flagged for removal after download.
 */
package com.cyvotia.app808174.feed.provider;

import android.content.Context;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.feed.FeedReader;
import com.cyvotia.app808174.net.IDownloader;
import com.cyvotia.app808174.provider.SimpleUrlProvidable;
import com.cyvotia.app808174.util.HashUtils;

import java.io.File;

public class FeedUrlProvider extends FeedProvider<SimpleUrlProvidable>
{
    public FeedUrlProvider(FeedReader reader, IDownloader downloader)
    {
        super(reader, downloader);
    }

    @Override
    public File getLocalTempFileForDownload(Context context, SimpleUrlProvidable p)
    {
        String storePath = SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context)
                .getAbsolutePath();
        // Hashing gives the same URL the same file name every time and keeps characters such as
        // slashes and colons out of the name.
        String fileName = HashUtils.getMd5Hash(p.getUrl());
        File file = new File(storePath + System.getProperty("file.separator") + fileName);

        return file;
    }

    @Override
    public boolean isRemoveTempFileAfterDownload()
    {
        return true;
    }
}
