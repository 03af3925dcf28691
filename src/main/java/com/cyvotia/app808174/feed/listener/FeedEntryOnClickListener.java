/*
 * Opens the in-app web view for a tapped feed row, passing the feed URL and, when the entry
 * exists, its link and title as extras.
 */
package com.cyvotia.app808174.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app808174.activity.WebViewActivity;
import com.cyvotia.app808174.feed.FeedAdapter;
import com.cyvotia.app808174.feed.components.Entity;

public class FeedEntryOnClickListener implements AdapterView.OnItemClickListener
{
    private Context context;

    public FeedEntryOnClickListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Fails with a class cast error unless the list is backed by a FeedAdapter.
        FeedAdapter adapter = ((FeedAdapter) parent.getAdapter());

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", adapter.getUrl());
        Entity e = adapter.getFeed().get(position);
        // A null entry still opens the web view, but with only the feed-level "url" extra.
        if (e != null)
        {
            intent.putExtra("entry_url", e.getUrl());
            intent.putExtra("caption", e.getTitle());
        }
        context.startActivity(intent);
    }
}
