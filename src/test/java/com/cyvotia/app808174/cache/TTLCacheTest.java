/*
 * Tests TTLCache and DiskCacheStore. Item logs each cache callback as a string so tests can check
 * the order of calls. Note persists through DiskCacheStore and is read back into a new instance.
 * The tests cover expiry on get, creation by an object factory, eviction of the oldest entry past
 * a count cap or a byte cap, and the reaper thread with its pause. The last test saves a cache to
 * disk and restores it. Sleeps are always longer than the TTLs they wait on.
 */
package com.cyvotia.app808174.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app808174.cache.store.DiskCacheStore;
import com.cyvotia.app808174.cache.store.IPersistable;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * TTLCache: the entries' callbacks, expiry, eviction of the oldest past the count and byte caps,
 * and the reaper thread; the disk store that saves a cache and reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class TTLCacheTest {

	/**
	 * Every callback returns true and is logged, and the size is fixed in the constructor so the
	 * byte-cap test can add up exact amounts.
	 */
	static final class Item implements ICacheable<String> {
		final String key;
		final long size;
		/**
		 * Copy-on-write because the reaper thread may append while the test thread reads.
		 */
		final List<String> calls = new CopyOnWriteArrayList<String>();

		Item(String key, long size) {
			this.key = key;
			this.size = size;
		}

		public boolean onGet(Context context) {
			calls.add("get");
			return true;
		}

		public boolean onPut(Context context, String k) {
			calls.add("put " + k);
			return true;
		}

		public boolean onRemove(Context context, boolean force) {
			calls.add("remove " + force);
			return true;
		}

		public long getSizeInBytes(Context context) {
			return size;
		}

		public String getKey() {
			return key;
		}
	}

	/** An entry the store writes out and reads back into a new instance */
	public static final class Note implements IPersistable, ICacheable<String> {
		/**
		 * The key falls back to "empty" when the values hold no "key", so a Note saved with no
		 * values comes back under "empty".
		 */
		String key = "empty";
		Map<String, String> data = new HashMap<String, String>();

		public void init(Context context) {
		}

		public void deserialize(Context context, Map<String, String> values) {
			// The values are copied, null-valued keys included, which the last test relies on.
			data = new HashMap<String, String>(values);
			key = values.containsKey("key") ? values.get("key") : "empty";
		}

		public Map<String, String> serialize(Context context) {
			// The live map is returned, so "key" is written out only when a test has put it there
			// itself.
			return data;
		}

		public boolean onGet(Context context) {
			return true;
		}

		public boolean onPut(Context context, String k) {
			return true;
		}

		public boolean onRemove(Context context, boolean force) {
			return true;
		}

		public long getSizeInBytes(Context context) {
			return 0;
		}

		public String getKey() {
			return key;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void expiredEntriesAreDroppedAndCreatedAgain() throws Exception {
		TTLCache<String, Item> cache = new TTLCache<String, Item>(context);
		Item a = new Item("a", 0);
		// TTL of 50 ms; the 100 ms sleep below takes the entry past it.
		cache.put("a", a, 50);
		assertSame(a, cache.get("a"));
		assertEquals(Arrays.asList("put a", "get"), a.calls);
		Thread.sleep(100);
		assertNull(cache.get("a"));
		// The expired entry is removed on get with force true, as the third logged call.
		assertEquals("remove true", a.calls.get(2));

		// With a factory and a default TTL, a get on a missing key creates the item, puts it
		// (logging "put b") and returns it (logging "get").
		cache.setObjectFactory(key -> new Item(key, 0));
		cache.setDefaultTTL(50);
		Item b = cache.get("b");
		assertEquals(Arrays.asList("put b", "get"), b.calls);
		assertSame(b, cache.get("b"));
		Thread.sleep(100);
		// After expiry, get drops b and the factory makes a new item.
		assertNotSame(b, cache.get("b"));
		assertTrue(b.calls.contains("remove true"));

		cache.clear();
		assertTrue(cache.keySet().isEmpty());
	}

	@Test
	public void oldestGoPastTheCountCap() {
		// With these arguments a third put evicts the oldest key, so the cap in effect is two
		// entries.
		TTLCache<String, Item> cache = new TTLCache<String, Item>(context, 1, 2);
		Item a = new Item("a", 0);
		cache.put("a", a);
		cache.put("b", new Item("b", 0));
		assertTrue(cache.put("c", new Item("c", 0)));
		// keySet comes back in insertion order, so the test can check which key went.
		assertEquals(Arrays.asList("b", "c"), Arrays.asList(cache.keySet().toArray()));
		assertTrue(a.calls.contains("remove true"));
	}

	@Test
	public void oldestGoPastTheByteCap() {
		TTLCache<String, Item> cache = new TTLCache<String, Item>(context);
		// With a 100-byte cap, a (60) plus b (30) makes 90 and fits; c (50) would make 140, so a,
		// the oldest, is evicted and 80 bytes remain.
		cache.setMaxCapacityBytes(100);
		Item a = new Item("a", 60);
		cache.put("a", a);
		cache.put("b", new Item("b", 30));
		assertEquals(2, cache.keySet().size());
		cache.put("c", new Item("c", 50));
		assertEquals(Arrays.asList("b", "c"), Arrays.asList(cache.keySet().toArray()));
		assertTrue(a.calls.contains("remove true"));
		// 200 bytes alone is over the cap, so put returns false.
		assertFalse(cache.put("d", new Item("d", 200)));
	}

	@Test
	public void reaperRemovesExpiredEntriesEachCycleUnlessPaused() throws Exception {
		TTLCache<String, Item> cache = new TTLCache<String, Item>(context);
		cache.init(context);
		// A cycle of 0 starts no reaping, so the entry with a 10 ms TTL is still there after 150
		// ms.
		cache.setReapCycle(0);
		Item a = new Item("a", 0);
		cache.put("a", a, 10);
		Thread.sleep(150);
		assertTrue("no reaper without a cycle", cache.keySet().contains("a"));

		// The cache is paused before the 20 ms cycle is set, so no reaping runs during the sleep.
		cache.pause();
		cache.setReapCycle(20);
		Thread.sleep(150);
		assertTrue("no reaping while paused", cache.keySet().contains("a"));

		cache.resume();
		// Polls for up to 5 s rather than sleeping a fixed time, because when the reaper runs
		// varies.
		long end = System.currentTimeMillis() + 5000;
		while (cache.keySet().contains("a") && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertFalse(cache.keySet().contains("a"));
		// The reaper removes the entry with force true and never calls onGet on it.
		assertEquals(Arrays.asList("put a", "remove true"), a.calls);
		cache.destroy(context);
	}

	@Test
	public void storeReadsBackEntriesWithNoValuesOrANullValue() throws Exception {
		// An anonymous subclass points the "notes" store at the app's cache directory.
		DiskCacheStore<String, Note, TTLCache<String, Note>> store = new DiskCacheStore<String, Note, TTLCache<String, Note>>("notes") {
			public File getStorePath(Context c) {
				return c.getCacheDir();
			}
		};
		TTLCache<String, Note> cache = new TTLCache<String, Note>(context);
		// A Note with no values saves an empty map and is restored under its default key "empty".
		cache.put("empty", new Note());
		Note blank = new Note();
		blank.key = "blank";
		blank.data.put("key", "blank");
		// A null value must survive saving and restoring as a key that is present with a null
		// value.
		blank.data.put("text", null);
		cache.put("blank", blank);
		store.save(context, cache);

		TTLCache<String, Note> restored = new TTLCache<String, Note>(context);
		store.restore(context, restored);
		assertEquals(new HashSet<String>(Arrays.asList("empty", "blank")), restored.keySet());
		assertTrue(restored.get("blank").data.containsKey("text"));
		assertNull(restored.get("blank").data.get("text"));
	}
}
