package com.cyvotia.app808174.cache;

import android.content.Context;

import com.cyvotia.app808174.error.ErrorHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A cache whose entries live for a time to live (TTL) counted from their put. Expired entries are
 * dropped when read and by a reaper thread every reap cycle; past the entry count or the summed
 * getSizeInBytes cap the oldest entries go. A TTL, cap or cycle of 0 or below means none.
 */
public class TTLCache<K extends Comparable<K>, E extends ICacheable<K>> {

	/**
	 * An entry and the time it expires
	 */
	private final class Holder {
		private final E object;
		private final long expires;

		private Holder(E object, long ttl) {
			this.object = object;
			this.expires = (ttl > 0) ? System.currentTimeMillis() + ttl : Long.MAX_VALUE;
		}
	}

	/**
	 * Removes expired entries every reap cycle, waits while the cache is paused
	 */
	private final class Reaper extends Thread {
		private Reaper() {
			super("TTLCache reaper");
			setDaemon(true);
		}

		@Override
		public void run() {
			synchronized (TTLCache.this) {
				while (reaper == this && reapCycle > 0) {
					long wait = nextReap - System.currentTimeMillis();
					if (!paused && wait <= 0) {
						try {
							reap();
						} catch (Exception e) {
							ErrorHandler.handleException(e);
						}
						nextReap = System.currentTimeMillis() + reapCycle;
						continue;
					}
					try {
						// while paused, wait until resume
						TTLCache.this.wait(paused ? 0 : wait);
					} catch (InterruptedException e) {
						break;
					}
				}
				if (reaper == this) {
					reaper = null;
				}
			}
		}
	}

	protected Context context;

	/**
	 * Entries in the order they were put, oldest first
	 */
	private final LinkedHashMap<K, Holder> objects;

	private ICacheableFactory<K, E> objectFactory;
	private int maxCapacity;
	private long maxCapacityBytes = -1;
	private long defaultTTL = -1;
	private long reapCycle = -1;
	private long nextReap;
	private boolean paused = false;
	private boolean running = false;
	private Reaper reaper;

	public TTLCache(Context context) {
		this(context, 16);
	}

	public TTLCache(Context context, int initialCapacity) {
		this(context, initialCapacity, -1);
	}

	public TTLCache(Context context, int initialCapacity, int maxCapacity) {
		this.context = context;
		this.maxCapacity = maxCapacity;
		this.objects = new LinkedHashMap<K, Holder>(Math.max(initialCapacity, 1));
	}

	/**
	 * Starts the reaper (when a reap cycle is set)
	 */
	public synchronized void init(Context context) {
		this.context = context;
		running = true;
		startReaper();
	}

	/**
	 * Stops the reaper and empties the cache
	 */
	public synchronized void destroy(Context context) {
		running = false;
		reaper = null;
		notifyAll();
		clear();
	}

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
		notifyAll();
	}

	/**
	 * Removes every entry; the entries are not forced out
	 */
	public synchronized void clear() {
		List<Holder> all = new ArrayList<Holder>(objects.values());
		objects.clear();
		for (Holder h : all) {
			h.object.onRemove(context, false);
		}
	}

	/**
	 * @return a copy of the keys, oldest first
	 */
	public synchronized Set<K> keySet() {
		return new LinkedHashSet<K>(objects.keySet());
	}

	/**
	 * @return the entry for key; an absent or expired one is created by the object factory (null
	 *         without one)
	 */
	public synchronized E get(K key) {
		Holder h = objects.get(key);
		if (h != null && h.expires <= System.currentTimeMillis()) {
			objects.remove(key);
			h.object.onRemove(context, true);
			h = null;
		}
		E object = null;
		if (h != null) {
			object = h.object;
		} else if (objectFactory != null) {
			object = objectFactory.create(key);
			put(key, object);
		}
		if (object != null) {
			object.onGet(context);
		}
		return object;
	}

	public boolean put(K key, E object) {
		return put(key, object, defaultTTL);
	}

	/**
	 * @param ttl time to live of this entry in ms
	 * @return false when the entry did not fit in the cache
	 */
	public synchronized boolean put(K key, E object, long ttl) {
		object.onPut(context, key);
		Holder old = objects.remove(key);
		if (old != null && old.object != object) {
			old.object.onRemove(context, false);
		}
		objects.put(key, new Holder(object, ttl));
		evict();
		return objects.containsKey(key);
	}

	/**
	 * Removes the expired entries, then the oldest past the caps
	 * @return the number of entries removed
	 */
	protected synchronized int reap() {
		int count = objects.size();
		long now = System.currentTimeMillis();
		Iterator<Holder> it = objects.values().iterator();
		while (it.hasNext()) {
			Holder h = it.next();
			if (h.expires <= now) {
				it.remove();
				h.object.onRemove(context, true);
			}
		}
		evict();
		return count - objects.size();
	}

	private void evict() {
		long bytes = 0;
		if (maxCapacityBytes > 0) {
			for (Holder h : objects.values()) {
				bytes += h.object.getSizeInBytes(context);
			}
		}
		Iterator<Holder> it = objects.values().iterator();
		while (it.hasNext() && ((maxCapacity > 0 && objects.size() > maxCapacity)
				|| (maxCapacityBytes > 0 && bytes > maxCapacityBytes))) {
			Holder h = it.next();
			bytes -= h.object.getSizeInBytes(context);
			it.remove();
			h.object.onRemove(context, true);
		}
	}

	private void startReaper() {
		nextReap = System.currentTimeMillis() + reapCycle;
		if (running && reapCycle > 0 && reaper == null) {
			reaper = new Reaper();
			reaper.start();
		}
		notifyAll();
	}

	public synchronized void setObjectFactory(ICacheableFactory<K, E> objectFactory) {
		this.objectFactory = objectFactory;
	}

	public synchronized void setDefaultTTL(long defaultTTL) {
		this.defaultTTL = defaultTTL;
	}

	public synchronized void setMaxCapacityBytes(long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
	}

	/**
	 * @param reapCycle ms between reaps; 0 or below stops the reaper
	 */
	public synchronized void setReapCycle(long reapCycle) {
		this.reapCycle = reapCycle;
		startReaper();
	}
}
