/*
 * Opens the full image screen when an album thumbnail is tapped, passing the tapped entry's feed
 * link, image link and title as intent extras.
 */
package com.cyvotia.app808174.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app808174.activity.AlbumImageActivity;
import com.cyvotia.app808174.album.AlbumAdapter;
import com.cyvotia.app808174.feed.components.Entity;

/**
 * Listens for the click of a thumb in an AlbumAdapter
 */
public class AlbumThumbnailOnClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    /**
     * Constructor
     *
     * @param context
     */
    public AlbumThumbnailOnClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The list must be backed by an AlbumAdapter; any other adapter makes this cast throw
        // ClassCastException.
        AlbumAdapter adapter = (AlbumAdapter) parent.getAdapter();

        // The click position indexes the adapter's entry list directly.
        Entity feedEntry = adapter.getEntries().get(position);

        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("feed_url", feedEntry.getUrl());
        intent.putExtra("url", feedEntry.getImageUrl());
        intent.putExtra("caption", feedEntry.getTitle());
        context.startActivity(intent);
    }
}
