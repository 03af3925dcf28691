package com.cyvotia.app808174.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.feed.components.Feed;
import com.cyvotia.app808174.message.Messages;
import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.util.StringUtils;

/**
 * Delivers the outcome of one feed load to the source activity as handler messages. The bundles it
 * builds use the keys "url", "section", "view", "section_view", "result" and "text", which the
 * feed message handlers read back.
 */
public class FeedLoadCallBack implements ICallback<Feed> {
    private BaseActivity source;
    private String url; // The URL of the feed
    private String section; // The name of the section
    private int listViewId; // The id of the ListView that needs to be drawn
    private int sectionViewId; // The id of the section top that needs to be updated
    private int loadedMessage; // The message to be sent when the Feed loads
    private int errorMessage; // The message to be sent if the Feed fails to load
    private boolean cancelled = false;
    /**
     * Once set, onCompleteImmediate and onMessage send nothing further. The flag is never reset.
     */
    public final void cancel() {
        cancelled = true;
    }

    public FeedLoadCallBack(BaseActivity source, String url, String section, int listViewId, int sectionViewId, int loadedMessage, int errorMessage, boolean recordHistory) {
        this.source = source;
        this.section = section;
        this.url = url;
        this.listViewId = listViewId;
        this.sectionViewId = sectionViewId;
        this.loadedMessage = loadedMessage;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onCompleteUI(Feed object, Integer result) {
    }

    @Override
    public void onCompleteImmediate(Feed object, Integer result) {
        if (!cancelled) {

            // Default message for a failed load. It is replaced by CONNECTION_ERROR for a missing
            // connection, and by loadedMessage on success.
            int msg = Messages.FEED_ERROR;

            if(result.intValue() == Result.RESULT_FAIL_NO_CONNECTION) {
                msg = Messages.CONNECTION_ERROR;
            }

            // Success means that, of the two bits in MASK, only SUCCESS is set. The same test gates
            // the title message below, so both checks must change together.
            if ((result.intValue() & Result.MASK) == Result.SUCCESS) {
                msg = loadedMessage;
            } else {
                // The failed entry stays in the history until the error view or Back steps back.
                LogSystem.getLogger().warn("Feed load failed with error [" + Result.decode(result.intValue()) + "]");
            }

            // Sent for both success and failure, so whichever handler receives msg can locate the
            // list view and section by these keys.
            Bundle data = new Bundle();
            data.putString("url", url);
            data.putString("section", section);
            data.putInt("view", listViewId);
            data.putInt("section_view", sectionViewId);
            data.putInt("result", result);

            Message message = new Message();
            message.setData(data);
            message.what = msg;
            source.getMessageHandler().sendMessage(message);

            if ((result.intValue() & Result.MASK) == Result.SUCCESS) {
                Bundle statusData = new Bundle();
                // This needs a non-null feed whenever section is empty, because the title then
                // comes from the feed itself.
                statusData.putString("text", getFeedTitleText(object));
                message = new Message();
                message.setData(statusData);
                message.what = Messages.STATUS_MSG;
                source.getMessageHandler().sendMessage(message);
            }
        }
    }

    private String getFeedTitleText(Feed feed) {
        String title;

        // If we get an explicit section name, use that one
        if (!StringUtils.isEmpty(section)) {
            title = section;

        // Otherwise grab the feed name
        } else {
            title = feed.getTitle();
        }

        return title;
    }

    @Override
    public void onMessage(String message) {
        if (!cancelled) {
            Bundle data = new Bundle();
            data.putString("text", message);
            Message msg = new Message();
            msg.setData(data);
            msg.what = Messages.STATUS_MSG;
            source.getMessageHandler().sendMessage(msg);
        }
    }

    @Override
    public void onError(Exception e, Integer result) {
        // Posts the "Error" status text first; it is skipped if the callback was cancelled. The
        // error message that follows carries only "text" and "result", so receivers reading "view"
        // get 0 and "section" gets null.
        onMessage("Error");
        ErrorHandler.handleException(e);

        Message message = new Message();
        message.what = errorMessage;
        Bundle data = new Bundle();
        data.putString("text", Result.getResultDescription(source, result));
        data.putInt("result", result);
        message.setData(data);

        source.getMessageHandler().sendMessage(message);
    }
}
