/*
 * Shows a fixed no-connection text in both the slider and error text views. It then swaps the
 * progress spinner for the refresh control and switches to the error view for the list view id and
 * section named in the message.
 */
package com.cyvotia.app808174.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.message.IMessageHandler;

public class FeedConnectionErrorMessageHandler implements IMessageHandler {
    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        TextView txt = (TextView)activity.findViewById(R.id.slider_text);
        TextView error = (TextView)activity.findViewById(R.id.error_text);
        // These are keys from the Bundle that FeedLoadCallBack builds. The result code is not read
        // because the text here is fixed.
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        String resultDescription = "No Internet Connection";
        error.setText(resultDescription);
        txt.setText(resultDescription);

        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        View imgProgress = activity.findViewById(R.id.slider_progress);
        imgProgress.setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);

        SystemManager.getInstance().getViewSystem().showView(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
