/*
 * Contract for code that reacts to an Android Message on behalf of a BaseActivity.
 */
package com.cyvotia.app808174.message;

import android.os.Message;

import com.cyvotia.app808174.activity.BaseActivity;

public interface IMessageHandler {
    void handleMessage(BaseActivity act, Message msg);
}
