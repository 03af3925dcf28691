/*
 * Supplies thumbnail cells for album entries: each cell is a bare ImageView sized from the
 * configured thumbnail width and height, scaled by screen density. The view itself is the image
 * target, so the holder hooks are left empty.
 */
package com.cyvotia.app808174.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.album.callback.AlbumLoadCallBack;
import com.cyvotia.app808174.feed.AbstractFeedAdapter;
import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.ui.ViewHolder;

/**
 * Shows the images as a thumbnail.
 */
public class AlbumAdapter extends AbstractFeedAdapter<AlbumLoadCallBack> {
    //value to use for the image width
    int thumbWidth = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.width", 64);

    //value to use for the image height
    int thumbHeight = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.height", 64);

    public AlbumAdapter(Context context, AlbumLoadCallBack loadCallBack) {
        super(context, loadCallBack);
        // The field initializers have already read the configured size (default 64), so this
        // scales it to pixels; at density 1.5 a 64 becomes 96, and the int cast truncates, so 1.33
        // gives 85.
        float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
        thumbWidth = (int) (thumbWidth * density);
        thumbHeight = (int) (thumbHeight * density);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(5, 5, 5, 5);
        return imageView;
    }

    @Override
    public void initViewHolder(View view, ViewHolder viewHolder) {
    }

    @Override
    public void updateViewHolder(View view, ViewHolder viewHolder, Entity entry) {
    }

    @Override
    public ImageView getImageView(View view) {
        // The cast holds only for views made by createView, which returns the ImageView itself as
        // the cell.
        return (ImageView) view;
    }
}
