/*
 * When a message arrives, it refreshes the adapter it was built with. While the adapter reports
 * that it cannot reload, it marks a reload as pending instead.
 */
package com.cyvotia.app808174.feed.handler;

import android.os.Message;

import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.feed.AbstractFeedAdapter;
import com.cyvotia.app808174.message.IMessageHandler;

public class FeedListRefreshHandler implements IMessageHandler {
	private AbstractFeedAdapter<?> adapter = null;

	public FeedListRefreshHandler(AbstractFeedAdapter<?> adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(BaseActivity activity, Message message) {
		if (adapter.isCanReload()) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.markReloadPending();
		}
	}

}
