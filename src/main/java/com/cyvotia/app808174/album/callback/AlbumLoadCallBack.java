package com.cyvotia.app808174.album.callback;

import android.content.Context;

import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.image.cache.ImageCacheRef;
import com.cyvotia.app808174.message.Messages;

/**
 * ICallback for AlbumAdapter. Send message to BaseActivity when image has
 * been loaded
 */
public class AlbumLoadCallBack implements ICallback<ImageCacheRef> {

    //receives the message if it is a BaseActivity
    private Context source;

    /**
     * Constructor. The message is only sent if the source is a BaseActivity.
     *
     * @param source
     */
    public AlbumLoadCallBack(Context source) {
        this.source = source;
    }

    /**
     * This may run on the loading thread, so it only posts ALBUM_ADAPTER_RELOAD to the activity's handler
     * and does not touch views.
     */
    @Override
    public void onCompleteImmediate(ImageCacheRef object, Integer result) {
        // Any other kind of context gets no message.
        if (source instanceof BaseActivity) {
            //album loaded message
            ((BaseActivity) source).getMessageHandler().sendEmptyMessage(Messages.ALBUM_ADAPTER_RELOAD);
        }
    }

    @Override
    public void onCompleteUI(ImageCacheRef object, Integer result) {
        //not used
    }

    @Override
    public final void onMessage(String json) {
    }

    @Override
    public void onError(Exception e, Integer result) {
        // onMessage does nothing, so the error reaches only ErrorHandler.
        onMessage("Error");
        ErrorHandler.handleException(e);
    }
}
