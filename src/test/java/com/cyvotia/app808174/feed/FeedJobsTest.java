/*
 * Tests the rss sections fed by the test server, through MainActivity. Each test starts the
 * activity and waits until the content flipper shows the feed list; teardown closes it. Helpers
 * read the list's entries and fields of freshly built row views. The tests cover the rows' text
 * and icons, merging after the feed changes on refresh, the refresh icon's touch, the offline
 * dialog, the error view of failing sections, and the purge of dropped entries on the next start.
 */
package com.cyvotia.app808174.feed;

import static com.cyvotia.app808174.navigation.SectionNavigationTest.pick;
import static com.cyvotia.app808174.navigation.SectionNavigationTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.activity.MainActivity;
import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.util.DateUtils;
import com.j256.ormlite.dao.Dao;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 2, 3, 8 and 14 on the rss sections the stub server feeds. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest extends AppTest {
	/**
	 * The base of the news entries' links on the test server.
	 */
	private static final String SITE = "http://localhost:" + TestSupport.PORT + "/news/";

	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		start();
	}

	@After
	public void tearDown() {
		// also closes the database, which otherwise outlives the test
		controller.pause().stop().destroy();
	}

	/**
	 * Reassigns controller, main and list, so after the restart in the purge test the helpers use
	 * the new activity.
	 */
	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		list = (ListView) main.findViewById(R.id.feedview);
		// Blocks until the flipper's displayed child is the feed list.
		waitShown((ViewFlipper) main.findViewById(R.id.main_content_flipper), R.id.feedview);
	}

	private Entity entry(int row) {
		return (Entity) list.getAdapter().getItem(row);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Only VISIBLE counts; INVISIBLE and GONE both count as hidden.
	 */
	private static boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void homeListShowsEntries() {
		assertEquals(3, list.getAdapter().getCount());
		// A null convertView builds a new row each time, so each assertion sees the current
		// binding.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Harbour festival opens", text(row, R.id.entryTitle));
		assertEquals("Boats, music and food along the quay all weekend.", text(row, R.id.entryDescription));
		assertEquals("Ann Lee", text(row, R.id.authorName));
		assertEquals(DateUtils.FEED_ENTRY_FORMATTER.format(entry(0).getPubdate()), text(row, R.id.pubDate));
		// Row 0 shows the audio and geo icons only, row 1 the video and geo icons, and row 2 none
		// of them.
		assertTrue(shown(row, R.id.entryAudioIcon) && !shown(row, R.id.entryMovieIcon) && shown(row, R.id.entryGeoIcon));
		row = list.getAdapter().getView(1, null, list);
		assertEquals("Ben Ortiz", text(row, R.id.authorName));
		assertTrue(!shown(row, R.id.entryAudioIcon) && shown(row, R.id.entryMovieIcon) && shown(row, R.id.entryGeoIcon));
		row = list.getAdapter().getView(2, null, list);
		assertTrue(!shown(row, R.id.entryAudioIcon) && !shown(row, R.id.entryMovieIcon) && !shown(row, R.id.entryGeoIcon));
		// Thumbnails load asynchronously; the wait covers rows 0 and 2, but not row 1.
		TestSupport.waitFor("the thumbnails", () -> shown(list.getAdapter().getView(0, null, list), R.id.entryIcon)
				&& shown(list.getAdapter().getView(2, null, list), R.id.entryIcon));
		// a thumbnail whose bitmap was recycled is not shown
		SystemManager.getInstance().getCacheSystem().getImageCache().get(entry(0).getThumbnailUrl()).getThumbnail().recycle();
		// Once the cached thumbnail's bitmap is recycled, a newly built row 0 hides its icon.
		assertFalse(shown(list.getAdapter().getView(0, null, list), R.id.entryIcon));
	}

	@Test
	public void refreshAfterFeedChangedMergesEntries() throws Exception {
		// The feed file is rewritten for this test; its bytes are kept and written back in
		// finally.
		Path news = Paths.get("stubs/server/feeds/news.xml");
		byte[] original = Files.readAllBytes(news);
		try {
			String ferry = "<item><title>Ferry timetable changes</title><link>" + SITE + "ferry.html</link>"
					+ "<description>New times.</description><pubDate>Tue, 04 Mar 2025 08:00:00 GMT</pubDate></item>";
			// (?s) lets .*? run across line breaks, and being lazy it stops at the first </item>,
			// so only the weather item is replaced by the ferry item.
			Files.write(news, new String(original, StandardCharsets.UTF_8)
					.replaceFirst("(?s)<item>\\s*<title>Weekend weather.*?</item>", ferry).getBytes(StandardCharsets.UTF_8));
			assertTrue(shadowOf(main).clickMenuItem(R.id.mnu_refresh));
			// The ferry entry has the newest date and must come first after the refresh.
			TestSupport.waitFor("the new entry", () -> entry(0).getTitle().equals("Ferry timetable changes"));
		} finally {
			Files.write(news, original);
		}
		// Still three entries, because the ferry item took the weather item's place.
		assertEquals(3, list.getAdapter().getCount());
		// The dropped weather entry stays in the database with status 1, while the harbour
		// festival entry, still in the feed, keeps status 0.
		assertEquals(1, FeedManager.getInstance().loadEntryByUrl(SITE + "weather.html").getStatus());
		assertEquals(0, FeedManager.getInstance().loadEntryByUrl(SITE + "harbour-festival.html").getStatus());
	}

	@Test
	public void tapOnRefreshIconRefreshesAndLeavesDrawerClosed() {
		// The touch goes through the decor view at the icon's center, so the drawer's own touch
		// handling sees it rather than a direct click.
		final View icon = main.findViewById(R.id.slider_refresh);
		Rect r = new Rect();
		assertTrue(icon.getGlobalVisibleRect(r));
		View window = main.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		// The icon is hidden on ACTION_DOWN while the refresh runs.
		assertEquals("refreshing", View.GONE, icon.getVisibility());
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
		TestSupport.waitFor("the refreshed list", () -> icon.getVisibility() == View.VISIBLE);
		// Moves the main looper on 2 s so any delayed drawer movement has run before the drawer is
		// checked to be closed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
	}

	@Test
	public void offlineRefreshShowsNoConnectionDialog() {
		// A null active network makes the refresh take the offline path.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(shadowOf(main).clickMenuItem(R.id.mnu_refresh));
		assertEquals("No Internet Connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void failingSectionsShowErrorViewWithResult() {
		final TextView error = (TextView) main.findViewById(R.id.error_text);
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		pick(main, "Missing");
		waitShown(flipper, R.id.errorview);
		// The Missing section shows the not-found result text.
		assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND), error.getText().toString());
		pick(main, "Broken");
		final String badFeed = main.getString(R.string.RESULT_FAIL_BAD_FEED);
		// The wait is on the text, not on the flipper, because the error view is already shown
		// after the Missing section.
		TestSupport.waitFor("the bad feed error", () -> error.getText().toString().equals(badFeed));
		assertEquals(R.id.errorview, flipper.getCurrentView().getId());
	}

	@Test
	public void purgerDeletesDroppedEntriesPastMax() throws Exception {
		// max.entries comes from the system config, 100 when it is not set.
		int max = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("max.entries", 100);
		final Dao<Entity, String> dao = FeedManager.getInstance().getFeedEntryDao();
		// Adds max + 5 entries with status 1, on top of the 3 live entries with status 0.
		for (int i = 0; i < max + 5; i++) {
			Entity e = new Entity();
			e.setUrl(SITE + "dropped" + i);
			e.setStatus(1);
			dao.create(e);
		}
		// the purge runs when the app starts again
		controller.pause().stop().destroy();
		// The restart is what triggers the purge.
		start();
		// The DAO is fetched again, because the restart opens a new database connection.
		final Dao<Entity, String> after = FeedManager.getInstance().getFeedEntryDao();
		// The purge must bring status-1 entries down to exactly max, deleting the extra 5, while
		// the 3 live entries stay.
		TestSupport.waitFor("the purge", () -> count(after, 1) <= max);
		assertEquals(max, count(after, 1));
		assertEquals(3, count(after, 0));
		assertEquals(3, list.getAdapter().getCount());
	}

	private static int count(Dao<Entity, String> dao, int status) {
		try {
			// The SQLException is wrapped in an AssertionError so the helper can be called inside
			// the waitFor lambda.
			return dao.queryForEq("status", status).size();
		} catch (java.sql.SQLException e) {
			throw new AssertionError(e);
		}
	}
}
