/*
 * Serves feeds and entries from the local database through FeedManager, either directly or on an
 * AsyncTask. The direct getters pass any exception to ErrorHandler and return null. The
 * asynchronous getFeed tracks a single task: it first reads the database, and only if no feed is
 * stored does it fetch the feed over the network with FeedManager.updateFeed. It reports
 * onCompleteImmediate from the worker thread, then onCompleteUI or onError from onPostExecute on
 * the UI thread.
 */
package com.cyvotia.app808174.orm;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.feed.FeedManager;
import com.cyvotia.app808174.feed.IFeedStore;
import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.feed.components.Feed;
import com.cyvotia.app808174.feed.provider.FeedProviderResult;
import com.cyvotia.app808174.util.ConnectionUtils;

import java.sql.SQLException;
import java.util.List;

public class DBFeedStore implements IFeedStore {

	private Context context;
	/**
	 * Only the most recent task is kept; cancelLast and waitForGet act on it alone.
	 */
	private LoadDBFeedTask task;

	public DBFeedStore(Context context) {
		this.context = context;
	}

	@Override
	public Feed getFeed(String url) {
		Feed feed = null;
		try {
			feed = loadFeedFromDB(url, false);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return feed;
	}

	@Override
	public Feed getFeedShallow(String url) {
		Feed feed = null;
		try {
			feed = loadFeedFromDB(url, true);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return feed;
	}

	@Override
	public Entity getFeedEntry(String feedUrl, String entryUrl) {
		Entity entry = null;
		try {
			entry = FeedManager.getInstance().loadEntryByUrl(entryUrl);
		} catch (SQLException e) {
			ErrorHandler.handleException(e);
		}
		return entry;
	}

	@Override
	public void getFeed(String url, ICallback<Feed> callback) {
		if (task != null) {
			// A cancelled AsyncTask skips onPostExecute, so the replaced caller gets no
			// onCompleteUI or onError from it.
			cancelLast();
		}
		task = new LoadDBFeedTask(context, callback);
		task.execute(url);
	}

	/**
	 * Returns null when no feed row matches the URL. Entries are loaded and attached only for a
	 * full, non-shallow load.
	 */
	private Feed loadFeedFromDB(String url, boolean isShallow) throws Exception {
		Feed feed = FeedManager.getInstance().loadFeedByUrl(url);
		if (feed != null && !isShallow) {
			List<Entity> entries = FeedManager.getInstance().loadByFeed(feed);
			feed.setEntries(entries);
		}
		return feed;
	}

	@Override
	public void cancelLast() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	public final void waitForGet() {
		// Waits only while the task is RUNNING; a task still pending, or one already finished,
		// returns at once.
		if (task != null && task.getStatus().equals(AsyncTask.Status.RUNNING)) {
			try {
				// Blocks the calling thread until doInBackground ends. Interruption, cancellation
				// or execution errors are printed and dropped.
				task.get();
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}
		}
	}

	/**
	 * Non-static, so it can call the outer loadFeedFromDB.
	 */
	private final class LoadDBFeedTask extends AsyncTask<String, Void, Integer> {
		private ICallback<Feed> callback;
		private Feed feed;
		private Exception error;
		private Context context;

		public LoadDBFeedTask(Context c, ICallback<Feed> callback) {
			this.callback = callback;
			this.context = c;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Starts as not found. It becomes SUCCESS if the database has the feed; otherwise it
			// takes the network update's result code or the no-connection code.
			int result = Result.RESULT_FAIL_NOT_FOUND;
			try {
				this.feed = loadFeedFromDB(params[0], false);
				if (this.feed != null) {
					result = Result.SUCCESS;
				}
				FeedProviderResult feedResult = null;
				if (this.feed == null) {
					if (ConnectionUtils.isNetworkAvailable(this.context)) {
						ICallback<Feed> feedLoadCallback = null;
						if(this.callback != null){
							// Passes progress messages straight through, but stores errors in this
							// task's error field so onPostExecute can report them. Completion
							// calls are dropped because this task reports completion itself.
							feedLoadCallback = new ICallback<Feed>(){
								@Override
								public void onMessage(String message){
									callback.onMessage(message);
								}

								@Override
								public void onError(Exception e, Integer result) {
									error = e;
								}

								@Override
								public void onCompleteUI(Feed object, Integer result) {}

								@Override
								public void onCompleteImmediate(Feed object, Integer result) {}
							};
						}
						feedResult = FeedManager.getInstance()
							.updateFeed(this.context, params[0], feedLoadCallback);
						if(feedResult != null){
							result = feedResult.getResult();
						}
					} else {
						// no network connection
						result = Result.RESULT_FAIL_NO_CONNECTION;
					}
				}
				// These calls run on the background thread, before onPostExecute.
				if (this.callback != null) {
					if (this.feed != null) {
						this.callback.onCompleteImmediate(this.feed,
								Result.SUCCESS);
					} else {
						if(feedResult != null){
							this.feed = feedResult.getData();
							if(this.feed != null){
								this.callback.onCompleteImmediate(this.feed,
									Result.SUCCESS);
							} else if(error == null) {
								this.callback.onCompleteImmediate(null,
									feedResult.getResult());
							}
						} else {
							this.callback.onCompleteImmediate(null,
									result);
						}
					}
				}
			} catch (Exception e) {
				// Result keeps its last value. onPostExecute calls onError for this only if that
				// value does not count as success.
				this.error = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Only the bits kept by Result.MASK must equal SUCCESS. A failure with no stored error
			// produces no UI callback at all.
			if ((result & Result.MASK) == Result.SUCCESS) {
				if (this.callback != null) {
					// This happens when the network update reports success but returns no feed
					// data.
					if (this.feed == null) {
						this.callback
								.onCompleteUI(
										null,
										Result.RESULT_FAIL_NOT_FOUND);
					} else {
						this.callback
								.onCompleteUI(
										this.feed,
										Result.SUCCESS);
					}
				}
			} else if (this.error != null) {
				if (this.callback != null) {
					this.callback.onError(this.error, result);
				}
			}
		}
	}

}
