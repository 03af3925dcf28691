/*
 * Handles a failed reload by hiding the progress spinner and showing the refresh control. It then
 * opens an error dialog with the message's text value.
 */
package com.cyvotia.app808174.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.message.IMessageHandler;
import com.cyvotia.app808174.util.DialogUtils;

public class FeedReloadErrorMessageHandler implements IMessageHandler {
			@Override
			public void handleMessage(BaseActivity activity, Message message) {
				// These views are looked up in the whole activity, unlike the section-scoped
				// lookup in FeedLoadMessageHandler.
				View imgRefresh = activity.findViewById(R.id.slider_refresh);
				View imgProgress = activity.findViewById(R.id.slider_progress);
				imgProgress.setVisibility(View.GONE);
				imgRefresh.setVisibility(View.VISIBLE);

				String msg = message.getData().getString("text");
				DialogUtils.errorDialog(activity, msg);
			}
}
