package com.cyvotia.app808174.feed;

import android.widget.AbsListView;

/**
 * Holds back adapter reloads while the list flings; when it settles, reloads are allowed again and
 * a reload marked pending meanwhile runs.
 */
public class FeedListScrollListener implements AbsListView.OnScrollListener {
	private AbstractFeedAdapter<?> adapter;

	public FeedListScrollListener(AbstractFeedAdapter<?> adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_FLING) {
			adapter.setCanReload(false);
		} else {
			adapter.setCanReload(true);
			if (adapter.isPendingReload()) {
				adapter.clearReloadPending();
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
