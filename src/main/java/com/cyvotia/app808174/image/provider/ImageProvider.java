/*
 * Decodes downloaded image bytes into a Bitmap and records the decoded image and a status code in
 * an ImageProviderResult. The download goes straight into the cache ref's own file, which is kept
 * afterwards.
 */
package com.cyvotia.app808174.image.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.image.cache.ImageCacheRef;
import com.cyvotia.app808174.io.PatchInputStream;
import com.cyvotia.app808174.net.IDownloader;
import com.cyvotia.app808174.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

public class ImageProvider extends UrlDataProvider<Bitmap, ImageCacheRef, ImageProviderResult> {

	public ImageProvider(IDownloader downloader) {
		super(downloader);
	}

	@Override
	public ImageProviderResult createResult() {
		return new ImageProviderResult();
	}

	@Override
	public void loadFromStream(Context context, ImageProviderResult result, ImageCacheRef ref, InputStream is) throws Exception {
		// process the raw image bytes
		try {
			Bitmap bmp;
			// The match is on the lower-cased URL suffix, so "a.JPG" takes the wrapped path but
			// "a.jpeg" does not.
			if(ref.getUrl().toLowerCase().endsWith("jpg")){
	            bmp = BitmapFactory.decodeStream(new PatchInputStream(is));
			} else {
				bmp = BitmapFactory.decodeStream(is);
			}
			// BitmapFactory returns null when the bytes cannot be decoded, and that case is
			// reported as not found rather than thrown.
			if (bmp != null) {
				result.setData(bmp);
				result.setResult(Result.RESULT_SUCCESS);
			}
			else
				result.setResult(Result.RESULT_FAIL_NOT_FOUND);
		}
		catch (OutOfMemoryError e) {
			ErrorHandler.handleException(e);
			result.setResult(Result.RESULT_FAIL_OUT_OF_MEMORY);
		}
	}

	@Override
	public File getLocalTempFileForDownload(Context context, ImageCacheRef ref) {
		// Downloads land directly in the file the cache ref points to.
		return ref.getFile(context);
	}

	@Override
	public boolean isRemoveTempFileAfterDownload() {
		// False keeps that file, since it is the cached image itself.
		return false;
	}
}
