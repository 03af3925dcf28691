/*
 * Tests a FeedCache used as the feed store for the news feed. Before each test feed.max.life is
 * set to one hour, and it is removed afterwards. store() builds a new FeedCache with a provider
 * and an object factory and installs it through setFeedStore. load() fetches the news feed through
 * such a store and waits for the callback's result code. The test first fills the cache file
 * through FeedManager, then checks the code that load() returns as the file's age and the
 * connection state change.
 */
package com.cyvotia.app808174.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.ListView;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.activity.MainActivity;
import com.cyvotia.app808174.config.SystemConfig;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.feed.AbstractFeedAdapter;
import com.cyvotia.app808174.feed.FeedManager;
import com.cyvotia.app808174.feed.cache.FeedCache;
import com.cyvotia.app808174.feed.cache.FeedCacheRefFactory;
import com.cyvotia.app808174.feed.components.Feed;
import com.cyvotia.app808174.feed.provider.FeedCacheProvider;
import com.cyvotia.app808174.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app808174.systems.ConnectionSystem;
import com.cyvotia.app808174.systems.FeedSystem;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 14/15: a FeedCache set with FeedSystem.setFeedStore serves the feed from the server, then
 * from its file while feed.max.life has not passed, and skips the provider in airplane mode or
 * without a network.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedCacheStoreTest extends AppTest {
	/**
	 * The test server's news feed, which holds 3 entries.
	 */
	private static final String NEWS = "http://localhost:8089/feeds/news.xml";

	@Before
	public void setUp() throws Exception {
		// 3600000 ms is one hour; the test later sets the file's time back by 7200000 ms, two
		// hours, to put it past this life.
		SystemConfig.getInstance().setProperty("feed.max.life", "3600000");
	}

	@After
	public void tearDown() {
		SystemConfig.getInstance().remove("feed.max.life");
	}

	/**
	 * A new FeedCache, as the app builds it after a start, set as the feed store
	 */
	private static FeedCache store(Context context) {
		FeedSystem feeds = SystemManager.getInstance().getFeedSystem();
		FeedCache store = new FeedCache(context);
		// The provider and the object factory are set before init, and setFeedStore then installs
		// this store, so each call leaves the newest store in place.
		store.setFeedProvider(new FeedCacheProvider(new CyvoTiaFeedReader(), feeds.getFeedDownloader()));
		store.setObjectFactory(new FeedCacheRefFactory(store));
		store.init(context);
		feeds.setFeedStore(store);
		return store;
	}

	/**
	 * @return the result code of loading the news feed through a new store
	 */
	private static int load(Context context) {
		// One-element arrays let the anonymous callback store values that the waiting thread then
		// reads.
		final Feed[] feed = new Feed[1];
		final int[] result = new int[1];
		store(context).getFeed(NEWS, new ICallback<Feed>() {
			public void onMessage(String message) {
			}

			public void onError(Exception e, Integer code) {
				// Errors write to the same slot, so the wait ends on success or failure alike; a
				// code of 0 would never end it.
				result[0] = code;
			}

			public void onCompleteImmediate(Feed f, Integer code) {
			}

			public void onCompleteUI(Feed f, Integer code) {
				feed[0] = f;
				result[0] = code;
			}
		});
		TestSupport.waitFor("the feed store's answer", () -> result[0] != 0);
		// Only a code whose bits under Result.MASK equal SUCCESS, or the expired-success code,
		// comes with a feed, and its 3 entries are checked; failure codes skip that check.
		if ((result[0] & Result.MASK) == Result.SUCCESS || result[0] == Result.RESULT_SUCCESS_EXPIRED) {
			assertEquals(3, feed[0].getEntries().size());
		}
		return result[0];
	}

	@Test
	public void feedCacheServesServerThenFileAndSkipsProviderInAirplaneMode() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.feedview);
		TestSupport.waitFor("the home section", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

		final FeedCache first = store(main);
		FeedManager.getInstance().loadFeed(main, NEWS, "News", false);
		// The adapter must hold the very Feed instance the store holds, which proves the list was
		// filled from this store.
		TestSupport.waitFor("the feed list from the cache store", () -> first.getFeed(NEWS) != null
				&& ((AbstractFeedAdapter<?>) list.getAdapter()).getFeed() == first.getFeed(NEWS));
		File file = first.get(NEWS).getFile(main);
		assertTrue("the feed is kept in its file", file.exists());

		// Within the hour, a new store reads the kept file and reports RESULT_SUCCESS_FILE.
		assertEquals("from the file", Result.RESULT_SUCCESS_FILE, load(main));
		// Setting the file two hours back makes the next load go to the server and rewrite the
		// file, so its time falls within the last minute.
		assertTrue(file.setLastModified(System.currentTimeMillis() - 7200000));
		assertEquals("past feed.max.life, from the server", Result.RESULT_SUCCESS, load(main));
		assertTrue(file.lastModified() > System.currentTimeMillis() - 60000);

		// Sets the airplane setting and broadcasts the change, then waits for ConnectionSystem to
		// report AIRPLANE_MODE.
		Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		main.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		TestSupport.waitFor("airplane mode", () -> SystemManager.getInstance().getConnectionSystem()
				.getConnectionState() == ConnectionSystem.State.AIRPLANE_MODE);
		assertTrue(file.setLastModified(System.currentTimeMillis() - 7200000));
		// Without a connection, the expired file is still served, with the expired code, and the
		// provider is not called.
		assertEquals("expired file kept, no provider", Result.RESULT_SUCCESS_EXPIRED, load(main));
		// With the file deleted and no provider allowed, the load fails with the no-connection
		// code.
		assertTrue(file.delete());
		assertEquals(Result.RESULT_FAIL_NO_CONNECTION, load(main));

		// airplane mode off, but the network is lost: still no provider
		Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
		// A null active network info reads as having no network; the broadcast makes
		// ConnectionSystem see it.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.waitFor("the lost network", () -> SystemManager.getInstance().getConnectionSystem()
				.getConnectionState() == ConnectionSystem.State.DISCONNECTED);
		assertEquals(Result.RESULT_FAIL_NO_CONNECTION, load(main));
	}
}
