package com.cyvotia.app808174.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.image.cache.ImageCacheRef;
import com.cyvotia.app808174.message.IMessageHandler;
import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.ui.SafeBitmapDrawable;

/**
 * IMessageHandler for loading an image and displaying
 */
public class AlbumLoadMessageHandler implements IMessageHandler {
    /**
     * These are child indexes for setDisplayedChild, so the flipper needs at least three children.
     */
    private static final int VIEW_IMAGE = 1;
    private static final int VIEW_ERROR = 2;

    //Safely loaded image
    private static SafeBitmapDrawable image;

    /**
     * Constructor.
     *
     * @param flipper     FlipperView that the current view will be set to
     * @param v           ImageView where the bitmap will be set to
     * @param captionView TextView where caption will be set to
     * @param uri         String location of the image (actual image must exist in ImageCache)
     * @param caption     String caption to display
     */
    public AlbumLoadMessageHandler(ViewFlipper flipper, ImageView v, TextView captionView, String uri, String caption) {
        this.flipper = flipper;
        this.imageView = v;
        this.captionView = captionView;
        this.url = uri;
        this.caption = caption;
    }

    //FlipperView that current view will be set to
    private ViewFlipper flipper;

    //ImageView to set bitmap to
    private ImageView imageView;

    //TextView to set caption to
    private TextView captionView;

    //image caption
    private String caption;

    //image url for retrieval
    private String url;

    @Override
    public void handleMessage(BaseActivity activity, Message msg) {
        int displayedChild = VIEW_IMAGE;
        LogSystem.getLogger().info("Image [" + url + "] loaded");

        ImageCacheRef ref = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
        // image is static and shared by every instance. Without a reference for url it is
        // cleared, so another url's picture is not shown.
        image = ref != null ? ref.getImage(activity) : null;
        // A recycled bitmap cannot be drawn, so it is treated like a missing image and the error
        // child is shown.
        if (image != null && !image.isRecycled()) {
            imageView.setImageDrawable(image);
            // The caption view is optional.
            if (captionView != null)
                captionView.setText(caption);
        } else {
            LogSystem.getLogger().error("No valid reference for image [" + url + "]");
            displayedChild = VIEW_ERROR;
        }
        /*
        * Set the flipper to the appropriate view that should be displayed
        */
        flipper.setDisplayedChild(displayedChild);
    }

    /**
     * This recycles the bitmap of the shared static image. No ImageView from any instance may draw
     * it afterwards. System.gc is only a hint.
     */
    public void dispose() {
        if (image != null) {
            image.getBitmap().recycle();
            System.gc();
        }
    }

}
