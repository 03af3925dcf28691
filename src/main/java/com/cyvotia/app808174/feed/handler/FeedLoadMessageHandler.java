/*
 * Binds a loaded feed to its list on the UI side. The url, list view id and section view id come
 * from the Bundle that FeedLoadCallBack builds, and the feed itself is fetched from the feed store
 * by url. The section's spinner is hidden, the refresh control is shown, a fresh scroll listener
 * is attached, and the shared adapter is refilled and set on the list. Finally it shows the
 * configured view, or the error view when the store has no feed, unless viewId is negative.
 */
package com.cyvotia.app808174.feed.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.feed.AbstractFeedAdapter;
import com.cyvotia.app808174.feed.FeedListScrollListener;
import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.feed.components.Feed;
import com.cyvotia.app808174.message.IMessageHandler;
import com.cyvotia.app808174.systems.LogSystem;

import java.util.List;

public class FeedLoadMessageHandler implements IMessageHandler {
    private FeedListScrollListener listener;
    private AbstractFeedAdapter<?> feedAdapter;
    private int viewId;

    /**
     * Only the adapter and the target view id are kept.
     */
    public FeedLoadMessageHandler(Context c, AbstractFeedAdapter<?> feedAdapter, int viewId) {
        this.feedAdapter = feedAdapter;
        this.viewId = viewId;
    }

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        // Look for the Feed in the feed store
        Bundle data = message.getData();
        String url = data.getString("url");
        int listViewId = data.getInt("view");
        int sectionViewId = data.getInt("section_view");
        LogSystem.getLogger().info("Feed [" + url + "] loaded");
        AbsListView feedList = (AbsListView)activity.findViewById(listViewId);

        View sectionView = activity.findViewById(sectionViewId);
        View imgRefresh = sectionView.findViewById(R.id.slider_refresh);  //findViewById looks for the ID in the view itself and its subviews.
        // Either control may be missing from the section view, hence the null checks.
        if(imgRefresh != null) imgRefresh.setVisibility(View.VISIBLE);
        View imgProgress = sectionView.findViewById(R.id.slider_progress);
        if(imgProgress != null) imgProgress.setVisibility(View.GONE);

        Feed feed = SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url);
        // Each load replaces the previous scroll listener with a new one bound to the same
        // adapter.
        this.listener = new FeedListScrollListener(feedAdapter);
        feedList.setOnScrollListener(listener);
        if(feed != null) {
            this.feedAdapter.setFeed(feed);
            this.feedAdapter.setUrl(url);
            List<Entity> entries = feed.getEntries();
            // An empty or null entry list is only logged; it is still passed to the adapter.
            if(entries == null || 0 == entries.size()) {
                LogSystem.getLogger().warn("No entries for feed [" + url + "]");
            }
            // Order matters here: the adapter receives its feed, url and entries, is reset, then
            // notified, and only then set on the list.
            this.feedAdapter.setEntries(entries);
            this.feedAdapter.reset();
            this.feedAdapter.notifyDataSetChanged();
            feedList.setAdapter(feedAdapter);
            if(this.viewId >= 0) { SystemManager.getInstance().getViewSystem().showView(this.viewId); }
        } else {
            LogSystem.getLogger().error("No reference for feed [" + url + "]");
            if (this.viewId >= 0) { SystemManager.getInstance().getViewSystem().showView(R.id.errorview); }
        }
    }

}
