/*
 * Cached image entry that keeps only a small thumbnail bitmap in memory, while the full image and
 * the thumbnail are each written as PNG files beside the entry's file. Loading first tries local
 * files, building a thumbnail from the full image when no thumbnail file exists. Otherwise it asks
 * the owning cache's provider, writes the image and thumbnail to disk and recycles the full
 * bitmap. Removal recycles the thumbnail and, when destroying, deletes its file.
 */
package com.cyvotia.app808174.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.cache.remote.RemoteCachePersistable;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.image.provider.ImageProviderResult;
import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.ui.SafeBitmapDrawable;
import com.cyvotia.app808174.util.ImageUtils;
import com.cyvotia.app808174.util.Vector2D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {
	
	private Bitmap thumbnail;
	private SafeBitmapDrawable thumbnailDrawable;
	private int thumbnailWidth = 100;
	private int thumbnailHeight = 100;
	
	private ImageCache cache;
	
	private Vector2D originalDimensions;
	
	/**
	 * Reads the full image from disk on every call, so it returns null when the file is missing or
	 * cannot be decoded.
	 */
	public final SafeBitmapDrawable getImage(Context context) {
		SafeBitmapDrawable drawable = null;
		Bitmap image = this.loadImage(context);
		if (image != null)
			drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), image);
		
		return drawable;
	}
	
	/**
	 * Wraps the thumbnail lazily and reuses the drawable until onRemove clears it.
	 */
	public final SafeBitmapDrawable getThumbnail() {
		if (this.thumbnailDrawable == null && this.thumbnail != null)
			this.thumbnailDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), this.thumbnail);
		
		return this.thumbnailDrawable;
	}

	
	/**
	 * Load errors and out-of-memory are reported to the error handler and give null instead of
	 * propagating. A successful load also records the original width and height.
	 */
	private final Bitmap loadImage(Context context) {
		Bitmap image = null;
		
		File file = getFile(context);
		
		if (file.exists()) {
			try {
				LogSystem.getLogger().info("Loading image from disk");
				image = ImageUtils.load(file);
				this.setOriginalDimensions(image);
			} 
			catch (IOException e) {
				ErrorHandler.handleException(e);
			} 
			catch (OutOfMemoryError e) {
				ErrorHandler.handleException(e);
			}
		}
		
		return image;
	}
	
	@Override
	public synchronized boolean save(Context context) throws Exception {
		return this.saveThumbnail(context);
	}
	
	public File getThumbnailFile(Context context) {
		return new File(this.getFile(context).getAbsolutePath()+"_thumb");
	}
	
	/**
	 * Returns false with no thumbnail, and true when the file is written or already exists. An
	 * existing file is never overwritten.
	 */
	private boolean saveThumbnail(Context context) throws IOException {
		boolean saved = false;
		
		if (thumbnail != null) {
			File file = getThumbnailFile(context);
			if (!file.exists()) {
			OutputStream out = null;
			try {
				if (this.thumbnail != null) {
					out = new FileOutputStream(file);
					this.thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
					saved = true;
				}
				else
					LogSystem.getLogger().error("Thumbnail is null, but CANNOT BE!");
			}
			finally {
				if (out != null)
					out.close();
			}
			}
			else {
				saved = true;
			}
		}
		else
			saved = false;
		
		return saved;
	}
	
	/**
	 * Same rule as saveThumbnail: an existing file counts as saved, and a null image gives false.
	 */
	private boolean saveImage(Context context, Bitmap image) throws IOException {
		boolean saved = false;
		OutputStream out = null;
		File imageFile = this.getFile(context);
		
		if (!imageFile.exists()) {
			if (image != null) {
				try {
					out = new FileOutputStream(imageFile);
					image.compress(Bitmap.CompressFormat.PNG, 90, out);
					saved = true;
				}
				finally {
					if (out != null)
						out.close();
				}
			}
		}
		else
			saved = true;
		
		return saved;
	}
	
	@Override
	public boolean isDataLoaded(Context context) {
		return (this.thumbnail != null && !this.thumbnail.isRecycled());
	}
	
	@Override
	public synchronized boolean onRemove(Context context, boolean destroy) {
		// Recycling frees the bitmap memory, and the reference is nulled so isDataLoaded reports
		// false afterwards.
		if (this.thumbnail != null) {
			this.thumbnail.recycle();
			this.thumbnail = null;
		}
		
		this.thumbnailDrawable = null;
		
		if (destroy) {
			File file = this.getThumbnailFile(context);
			if (file.exists())
				file.delete();
		}
		
		return super.onRemove(context, destroy);
	}
	
	@Override
	protected <T> int loadFromLocalStore(Context context,
			ICallback<T> callback) {
		// status code reported back to the cache loader
		int result = Result.RESULT_SUCCESS_FILE;
		
		File file = getThumbnailFile(context);
		
		try {
			// The full image is loaded even when a thumbnail file exists, and the finally block
			// recycles it.
			Bitmap image = loadImage(context);
		
			try {	
				if (file.exists()) {
					thumbnail = ImageUtils.load(file);
				}
				else if (image == null)
					result = Result.RESULT_FAIL_NOT_FOUND;
				else {
					thumbnail = ImageUtils.getAsThumbnail(image, this.getThumbnailWidth(), this.getThumbnailHeight());
					saveThumbnail(context);
				}
			}
			finally {
				if (image != null)
					image.recycle();
			}
		} 
		catch (IOException e) {
			result = Result.RESULT_FAIL_IO_ERROR;
			ErrorHandler.handleException(e);
		} 
		catch (OutOfMemoryError e) {
			result = Result.RESULT_FAIL_OUT_OF_MEMORY;
			ErrorHandler.handleException(e);
		}
		
		return result;
	}
	
	@Override
	protected <T> int loadFromProvider(Context context, ICallback<T> callback) {
		int result;
		
		// Needs setCache to have been called, as put and the factory do.
		if (this.cache.getImageProvider() != null) {
			LogSystem.getLogger().info("Loading image from provider");
			ImageProviderResult imageResult = this.cache.getImageProvider().getData(context, this, callback);
			// The provider's result code is kept unless writing the files fails, which turns it
			// into an I/O failure.
			result = imageResult.getResult();
			
			if (imageResult.getData() != null) {
				Bitmap image = null;
				
				try {
					image = imageResult.getData();
					
					if (image != null) {
						this.setOriginalDimensions(image);

						try {
							this.saveImage(context, image);
							this.thumbnail = ImageUtils.getAsThumbnail(image, this.getThumbnailWidth(), this.getThumbnailHeight());
							saveThumbnail(context);
						}
						catch (IOException e) {
							result = Result.RESULT_FAIL_IO_ERROR;
							ErrorHandler.handleException(e);
						}
					}
				}
				finally {
					// The full bitmap is recycled after the files and thumbnail have been made
					// from it.
					if (image != null)
						image.recycle();
				}
				
			}
		}
		else
			result = Result.RESULT_FAIL_NO_PROVIDER;
		
		return result;
	}
	
	public final ImageCache getCache() {
		return this.cache;
	}
	
	protected final void setCache(ImageCache cache) {
		this.cache = cache;
	}
	
	public int getThumbnailWidth() {
		return thumbnailWidth;
	}

	public void setThumbnailWidth(int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	public int getThumbnailHeight() {
		return thumbnailHeight;
	}

	public void setThumbnailHeight(int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}

	/**
	 * Gives an empty new vector until an image has been loaded.
	 */
	public final Vector2D getOriginalDimensions() {
		if (this.originalDimensions == null)
			this.originalDimensions = new Vector2D();
		
		return this.originalDimensions;
	}
	
	private final void setOriginalDimensions(Bitmap image) {
		if (image != null) {
			if (this.originalDimensions == null)
				this.originalDimensions = new Vector2D();
			
			this.originalDimensions.x = image.getWidth();
			this.originalDimensions.y = image.getHeight();
		}
	}
}
