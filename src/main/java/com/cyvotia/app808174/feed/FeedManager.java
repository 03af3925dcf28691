/*
 * Single access point for loading feeds into the screen, reading stored feeds and entries, and
 * refreshing a feed from its provider. loadFeed and loadAlbum show the loader view and hand a
 * FeedLoadCallBack to the feed store, which fetches the feed. A refresh, run directly or on an
 * AsyncTask, downloads the feed, stores it if new, merges its entries with FeedEntryMerger,
 * reloads them from the database and stamps the feed as updated. Every database helper comes from
 * the ORM system of SystemManager.
 */
package com.cyvotia.app808174.feed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.feed.callback.FeedLoadCallBack;
import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.feed.components.Feed;
import com.cyvotia.app808174.feed.components.FeedEntity;
import com.cyvotia.app808174.feed.provider.FeedProviderResult;
import com.cyvotia.app808174.message.Messages;
import com.cyvotia.app808174.orm.IEntity;
import com.cyvotia.app808174.provider.SimpleUrlProvidable;
import com.cyvotia.app808174.section.SectionAdapter;
import com.cyvotia.app808174.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FeedManager {
	/**
	 * Created once when the class loads and returned by getInstance.
	 */
	private final static FeedManager instance = new FeedManager();

	/**
	 * Only loadFeed sets this, so a later loadFeed can cancel it; loadAlbum's callbacks are not
	 * tracked and cannot be cancelled this way.
	 */
	private FeedLoadCallBack currentCallback;
	
	public final static FeedManager getInstance() {
		return instance;
	}
	
	public final FeedLoadCallBack loadFeed(final BaseActivity activity, String url, String section, boolean loadAction) {
		LogSystem.getLogger().info("Loading feed [" + url + "]");
		
		TextView sliderView = (TextView) activity.findViewById(R.id.slider_text);
		sliderView.setText("Loading...");
		
		View imgRefreshView = activity.findViewById(R.id.slider_refresh);
		View imgProgressView = activity.findViewById(R.id.slider_progress);
		imgProgressView.setVisibility(View.VISIBLE);
		imgRefreshView.setVisibility(View.GONE);
		// if there is a current callback running, cancel it
		if (currentCallback != null) {
			currentCallback.cancel();
			// The store's last request is cancelled together with the callback so the old load
			// does not finish into the screen.
			SystemManager.getInstance().getFeedSystem().getFeedStore().cancelLast();
		}
		
		SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);
		final FeedLoadCallBack callback = new FeedLoadCallBack(activity, url, section, R.id.feedview, R.id.slider, Messages.FEED_LOADED, Messages.FEED_ERROR, loadAction);
		currentCallback = callback;
		SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url, callback);
		
		return callback;
	}
	
	public final void loadAlbum(BaseActivity activity, String url, String section, boolean loadAction) {
		LogSystem.getLogger().info("Loading album [" + url + "]");
		
		TextView sliderView = (TextView) activity.findViewById(R.id.slider_text);
		sliderView.setText("Loading...");
		
		SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);
		final FeedLoadCallBack callback = new FeedLoadCallBack(activity, url, section, R.id.albumview, R.id.slider, Messages.ALBUM_LOADED, Messages.FEED_ERROR, loadAction);
		SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url, callback);
	}	
	
	/**
	 * queryForFirst returns null when no feed has this url; getAndMerge relies on that to find a
	 * first-time feed.
	 */
	public final Feed loadFeedByUrl(String url) throws SQLException {
		Dao<Feed, String> dao = getFeedDao();
		return dao.queryForFirst(
				dao.queryBuilder().
					where().eq("url", url).
					prepare());
	}
	
	public final Entity loadEntryByUrl(String url) throws SQLException {
		Dao<Entity, String> dao = getFeedEntryDao();
		return dao.queryForFirst(
				dao.queryBuilder().
					where().eq("url", url).
					prepare());		
	} 
	
	public final Dao<Feed, String> getFeedDao() throws SQLException {
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getORMSystem().getHelper();
		return helper.getDao(Feed.class);
	}
	
	public final Dao<Entity, String> getFeedEntryDao() throws SQLException {
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getORMSystem().getHelper();
		return helper.getDao(Entity.class);
	}
	
	/**
	 * A subquery selects the entity ids linked to this feed; the outer query keeps matching
	 * entries that are not marked deleted. Results are ordered by newest pubdate first, and
	 * entries with equal pubdates by dateCreated ascending, so the one-second spacing set by
	 * FeedEntryMerger.create keeps their input order.
	 */
	public final List<Entity> loadByFeed(Feed feed) throws SQLException {
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getORMSystem().getHelper();
		Dao<Entity, String> entityDao = helper.getDao(Entity.class);
		Dao<FeedEntity, Integer> feedEntityDao = helper.getDao(FeedEntity.class);
		
		/**
		 * We need to get a list of identifiers
		 */
		
		QueryBuilder<FeedEntity, Integer> feQB = feedEntityDao.queryBuilder();
		feQB.selectColumns("entity_id");
		feQB.where().eq("feed_id", feed.getId());
				
		QueryBuilder<Entity, String> eQB = entityDao.queryBuilder();
		eQB.where().in("url", feQB).and().ne("status", IEntity.STATUS_DELETED);
		eQB.orderBy("pubdate", false);
		eQB.orderBy("dateCreated", true);
		
		List<Entity> entries = entityDao.query(eQB.prepare());
		
		return entries;
	}
	
	/**
	 * Keyed by url in a TreeMap; if two entries share a url, the one later in the list wins.
	 */
	public final Map<String, Entity> loadAsMap(Feed feed) throws SQLException {
		Map<String, Entity> entryMap = null;
		List<Entity> entries = loadByFeed(feed);
		if (entries != null) {
			entryMap = new TreeMap<String, Entity>();
			for (Entity e : entries) {
				entryMap.put(e.getUrl(), e);
			}
		}
		return entryMap;
	}
	

	public final void updateFeedAsync(Context ctx, String url, ICallback<Feed> callback) {
		FeedUpdateTask task = new FeedUpdateTask(ctx, callback);
		task.execute(url);
	}
	
	public final FeedProviderResult updateFeed(Context context, String url, ICallback<Feed> callback) {
		return getAndMerge(context, url, callback);
	}	
	
	public final void loadSections(BaseActivity baseActivity, AdapterView.OnItemClickListener listener) {
		ListView sectionList = (ListView) baseActivity.findViewById(R.id.section_list); 
        final SectionAdapter sectionAdapter = new SectionAdapter(baseActivity);
        sectionList.setAdapter(sectionAdapter);
        sectionList.setOnItemClickListener(listener);
	}
	
	private final class FeedUpdateTask extends AsyncTask<String, Void, Feed> {
		private ICallback<Feed> callback;
		private Context context;
		private FeedProviderResult presult;
		
		public FeedUpdateTask(Context context, ICallback<Feed> callback) {
			this.callback = callback;
			this.context = context;
		}

		@Override
		protected Feed doInBackground(String... params) {
			// Runs on the background thread; presult is kept in a field so onPostExecute on the UI
			// thread can pass its result code.
			presult = getAndMerge(context, params[0], callback);
			return presult.getData();
		}
	
		@Override
		protected void onPostExecute(Feed feed) {
			if (callback != null) {
				callback.onCompleteUI(feed, presult.getResult());
			}
		}
	}
	
	/**
	 * Always returns a result: when the provider was never reached, because the stored feed lookup
	 * failed, the result is RESULT_FAIL_NOT_FOUND with no data.
	 */
	private final FeedProviderResult getAndMerge(Context context, String url, ICallback<Feed> callback) {
		FeedProviderResult presult = null;
		Feed feed = null;
		try {
			feed = loadFeedByUrl(url);
						
			SimpleUrlProvidable ref = new SimpleUrlProvidable(url);
			
			presult = (FeedProviderResult) SystemManager.getInstance().getFeedSystem().getProvider().getData(context, ref, callback);
			
			// Only the bits kept by Result.MASK are compared with SUCCESS.
			if ((presult.getResult() & Result.MASK) == Result.SUCCESS) {
				/*
				 * Seems we have successfully downloaded the file.  Now merge
				 * entries.
				 */
				if (callback != null) {
					callback.onMessage("Saving...");
				}
				
				Feed f = presult.getData();
				
				if (f != null) {
					// On the first fetch the downloaded feed itself is stored; on later fetches
					// the stored record is kept and only the entries are merged.
					if (feed == null) {
						feed = f;
						OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getORMSystem().getHelper();
						Dao<Feed, String> feedDao = helper.getDao(Feed.class);
						feedDao.create(feed);
					}
				
					List<Entity> entries = f.getEntries();
					// The merger gets the stored feed, so new entries are linked to the id already
					// in the database.
					FeedEntryMerger merger = new FeedEntryMerger(context, feed);
					merger.merge(entries, callback);
				}
				
				
				/**
				 * Attach the stored entries to the feed
				 */
				if (feed != null) {
					// Entries are reloaded from the database so the feed carries the merged,
					// non-deleted set in display order, not just the downloaded list.
					feed.setEntries(loadByFeed(feed));
				
					/**
					 * Stamp the feed as last updated
					 */
					feed.setLastUpdated(new Date());
					getFeedDao().update(feed);	
				}
				
				if (callback != null) {
					callback.onCompleteImmediate(feed, presult.getResult());
				}
			} else if (callback != null) {
				callback.onError(new Exception("Feed download failed with result [" + Result.decode(presult.getResult()) + "]"), presult.getResult());
			}
		} catch (SQLException sqle) {
			ErrorHandler.handleException(sqle);
			if (callback != null) {
				callback.onError(sqle, Result.RESULT_FAIL_INTERNAL_ERROR);
			}
		}
		
		// The provider's data is replaced with the stored feed, so callers receive the persisted
		// record.
		if (presult != null) {
			presult.setData(feed);
		} else {
			presult = new FeedProviderResult();
			presult.setResult(Result.RESULT_FAIL_NOT_FOUND);
		}
		
		return presult;
	}
	
}
