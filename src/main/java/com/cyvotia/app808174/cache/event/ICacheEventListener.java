/*
 * Declares callbacks for a reap's start and end, with its item count, and for each entry put and
 * get.
 */
package com.cyvotia.app808174.cache.event;

import com.cyvotia.app808174.cache.ICacheable;

public interface ICacheEventListener<K extends Comparable<K>, E extends ICacheable<K>> {
    void onReapStart();
    void onReapEnd(final int itemCount);
    void onPut(E entry);
    void onGet(E entry);
}
