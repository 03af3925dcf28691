/*
 * Starts MainActivity, waits until the feed list shows three rows each with a thumbnail, and
 * records, for every cached image URL, the time it was last loaded from the provider. After
 * destroying that activity it starts a new one and checks that SystemManager now hands out a
 * different ImageCache object holding the same URLs. It then waits for the thumbnails again.
 * Unchanged load times show that the second start filled its thumbnails from the saved cache
 * instead of downloading them again.
 */
package com.cyvotia.app808174.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.activity.MainActivity;
import com.cyvotia.app808174.album.AlbumTest;
import com.cyvotia.app808174.image.cache.ImageCache;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Feed list thumbnails appear once downloaded; the image cache CacheSystem saves at destroy is
 * read back at the next start, whose thumbnails then come from the files, not a second download.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheRestartTest extends AppTest {

	/**
	 * Polls through TestSupport.waitFor until the adapter exists, holds three rows and
	 * AlbumTest.shownImages counts three displayed images; the null check comes first so getCount
	 * is never called on a missing adapter.
	 */
	private static ListView showThumbnails(MainActivity main) {
		final ListView feed = (ListView) main.findViewById(R.id.feedview);
		TestSupport.waitFor("the feed list's thumbnails", () -> feed.getAdapter() != null
				&& feed.getAdapter().getCount() == 3 && AlbumTest.shownImages(feed) == 3);
		return feed;
	}

	@Test
	public void imageCacheSavedAtDestroyIsReadBackAtNextStart() {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		showThumbnails(first.get());
		ImageCache cache = SystemManager.getInstance().getCacheSystem().getImageCache();
		Map<String, Long> downloaded = new HashMap<String, Long>();
		// Each URL's provider load time is kept so the second start can be compared against it; a
		// value above zero marks an entry that was loaded from the provider.
		for (String url : cache.keySet()) {
			downloaded.put(url, cache.get(url).getLastTimeLoadedFromProvider());
			assertTrue(url, downloaded.get(url) > 0);
		}
		// Exactly three entries are expected, one for each of the three thumbnails showThumbnails
		// waited for.
		assertEquals(3, downloaded.size());
		// Destroying the activity is the point at which the cache is saved, so the next start has
		// files to read back.
		first.pause().stop().destroy();

		ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
		ImageCache restored = SystemManager.getInstance().getCacheSystem().getImageCache();
		// A different object shows the cache was rebuilt at the second start, not kept in memory;
		// its key set must still match the first.
		assertNotSame(cache, restored);
		assertEquals(downloaded.keySet(), restored.keySet());
		showThumbnails(second.get());
		// A second download would have changed a URL's load time, so equal times mean the
		// thumbnail came from the saved files.
		for (String url : downloaded.keySet()) {
			assertEquals("no second download of " + url, downloaded.get(url),
					Long.valueOf(restored.get(url).getLastTimeLoadedFromProvider()));
		}
	}
}
