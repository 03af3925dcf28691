/*
 * Callback for thumbnail loads that asks the owning activity to reload its list once a thumbnail
 * finishes, and passes load errors to the error handler.
 */
package com.cyvotia.app808174.image.callback;

import android.content.Context;

import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.image.cache.ImageCacheRef;
import com.cyvotia.app808174.message.Messages;

public class ThumbnailLoadCallBack implements ICallback<ImageCacheRef> {
	
	private Context source;
	
	public ThumbnailLoadCallBack(Context source) {
		this.source = source;
	}

	@Override
	public void onCompleteUI(ImageCacheRef object, Integer result) {
		
	}

	@Override
	public final void onMessage(String message) {
	}

	@Override
	public void onError(Exception e, Integer result) {
		// onMessage is empty, so only the error handler sees the failure.
		this.onMessage("Error");
		ErrorHandler.handleException(e);
	}

	@Override
	public void onCompleteImmediate(ImageCacheRef object, Integer result) {
			// notify the activity that a thumbnail has finished loading
			if (source instanceof BaseActivity)
				((BaseActivity)this.source).getMessageHandler().sendEmptyMessage(Messages.LIST_ADAPTER_RELOAD);
	}

}
