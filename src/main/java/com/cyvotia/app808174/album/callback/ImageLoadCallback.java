package com.cyvotia.app808174.album.callback;

import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.image.cache.ImageCacheRef;
import com.cyvotia.app808174.message.Messages;

/**
 * Unlike AlbumLoadCallBack, this requires a BaseActivity and always posts IMAGE_LOADED when
 * loading completes.
 */
public class ImageLoadCallback implements ICallback<ImageCacheRef>
{
	private BaseActivity source;

	public ImageLoadCallback(BaseActivity activity){
		// This must not be null; onCompleteImmediate dereferences it without a check.
		this.source = activity;				
	}
	
	@Override
	public void onCompleteImmediate(ImageCacheRef object, Integer result) {
		//album image loaded message
		source.getMessageHandler().sendEmptyMessage(Messages.IMAGE_LOADED);
	}

	@Override
	public void onCompleteUI(ImageCacheRef object, Integer result) {
			
	}
	
	/**
	 * Mark as not used
	 */
	@Override
	public final void onMessage(String json) {}
	
	@Override
	public void onError(Exception e, Integer result) {
		onMessage("Error");
		ErrorHandler.handleException(e);
	}
}
