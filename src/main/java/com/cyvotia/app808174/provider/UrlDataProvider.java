/*
 * Implements getData as download-then-parse. The IDownloader fills a memory buffer, and its return
 * value becomes the status on a result object from createResult. loadFromStream runs only when
 * that status is a success and may change it itself. isRemoveTempFileAfterDownload decides whether
 * the raw bytes are also saved to getLocalTempFileForDownload after a successful parse. init and
 * destroy pass the context straight to the downloader.
 */
package com.cyvotia.app808174.provider;

import android.content.Context;

import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.net.IDownloader;
import com.cyvotia.app808174.systems.LogSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Downloads a URL fully into memory, then lets the subclass parse it; a download the subclass keeps
 * is also written to its file. Parse failures become status
 * codes on the result, not exceptions.
 */
public abstract class UrlDataProvider<T, P extends IProvidable, R extends IProviderResult<T>>
        implements IDataProvider<T, P, R> {
    /**
     * Shared by every getData call; its lifecycle follows init and destroy.
     */
    final private IDownloader downloader;
    /**
     * Called once per getData call to get a fresh result that holds both the status and the parsed
     * data.
     */
    public abstract R createResult();
    /**
     * May set a failing status on data; any exception it throws is caught in getData and turned
     * into a failure code.
     */
    public abstract void loadFromStream(Context context, R data, final P providable, final InputStream is) throws Exception;
    /**
     * When false, a successfully parsed download is also written to getLocalTempFileForDownload.
     */
    public abstract boolean isRemoveTempFileAfterDownload();
    public abstract File getLocalTempFileForDownload(Context context, P providable);

    public UrlDataProvider(final IDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void init(final Context context) {
        downloader.init(context);
    }

    @Override
    public R getData(final Context context, final P providable, ICallback<?> callback) {
        R data = createResult();
        String url = providable.getUrl();
        byte[] buffer = null;

        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try {
            LogSystem.getLogger().info("Writing data to memory buffer");
            // If get throws, os is still closed by the finally block and the exception leaves
            // getData without a result.
            data.setResult(downloader.get(url, os, callback));
            buffer = os.toByteArray();
            LogSystem.getLogger().info("Data written to memory buffer");
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    ErrorHandler.handleException(e);
                }
            }
        }

        // Only parse when the download reported success
        if ((data.getResult() & Result.MASK) == Result.SUCCESS) {
            // The parser reads the same in-memory bytes that may later be written to the file, so
            // nothing is downloaded twice.
            InputStream fin = new ByteArrayInputStream(buffer);
            try {
                loadFromStream(context, data, providable, fin);
                // A kept download goes to the providable's own file, which it reads back later.
                if (!isRemoveTempFileAfterDownload() && (data.getResult() & Result.MASK) == Result.SUCCESS) {
                    // A failure to create or write this file lands in the generic catch below,
                    // turning a parsed success into RESULT_FAIL_IO_ERROR.
                    OutputStream out = new FileOutputStream(getLocalTempFileForDownload(context, providable));
                    try {
                        out.write(buffer);
                    } finally {
                        out.close();
                    }
                }
            } catch (SAXException e) {
                // Every code set in these catches has the RESULT_FAIL bit set, so it would fail the
                // check above.
                data.setResult(Result.RESULT_FAIL_BAD_FEED);
                ErrorHandler.handleException(e);
            } catch (DOMException e) {
                data.setResult(Result.RESULT_FAIL_BAD_FEED);
                ErrorHandler.handleException(e);
            } catch (ParserConfigurationException e) {
                // A parser setup failure is reported as an internal error rather than as a bad
                // feed.
                data.setResult(Result.RESULT_FAIL_INTERNAL_ERROR);
                ErrorHandler.handleException(e);
            } catch (Exception e) {
                // something else happened, handle it.
                ErrorHandler.handleWarning("Connection failure " + providable.getUrl(), e);
                // This catch covers exceptions from loadFromStream and from the file write alike,
                // so both end as RESULT_FAIL_IO_ERROR.
                data.setResult(Result.RESULT_FAIL_IO_ERROR);
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        ErrorHandler.handleException(e);
                    }
                }
            }
        }

        // Returned whether parsing succeeded or not; callers read its status instead of catching
        // exceptions.
        return data;
    }

    @Override
    public void destroy(final Context context) {
        // The null check covers a null downloader, which the constructor does not reject.
        if (downloader != null) downloader.destroy(context);
    }
}
