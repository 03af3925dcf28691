/*
 * Runs FeedEntryPurger on a background thread with the max.entries limit, using 100 when the
 * property is unset. The first execute argument supplies the context. SQL errors are reported
 * through ErrorHandler rather than thrown.
 */
package com.cyvotia.app808174.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.error.ErrorHandler;

import java.sql.SQLException;

public class FeedEntityPurgerTask extends AsyncTask<Context, Void, Void> {
    @Override
    protected Void doInBackground(Context ... args) {

        try {
            FeedEntryPurger purger = new FeedEntryPurger(args[0]);
            int max = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("max.entries", 100);
            purger.purge(max);
        } catch (SQLException ex) {
            ErrorHandler.handleException(ex);
        }

        return null;
    }
}
