/*
 * Handles a failed feed load. The result code from the message becomes a description in the error
 * text while the slider shows a fixed heading. Progress then gives way to refresh, and the error
 * view is shown for the given list view and section.
 */
package com.cyvotia.app808174.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.message.IMessageHandler;

public class FeedErrorMessageHandler implements IMessageHandler {
    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        TextView txt = (TextView) activity.findViewById(R.id.slider_text);
        TextView error = (TextView) activity.findViewById(R.id.error_text);
        // If the Bundle has no result key, getInt yields 0, and that code is what gets described.
        int errorId = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        String resultDescription = Result.getResultDescription(activity, errorId);
        error.setText(resultDescription);
        txt.setText("Aw Snap!");

        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        View imgProgress = activity.findViewById(R.id.slider_progress);
        imgProgress.setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);

        SystemManager.getInstance().getViewSystem().showView(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
