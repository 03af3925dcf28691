package com.cyvotia.app808174.cache;

/**
 * Basic interface to provide caching objects
 */
public interface ICacheableFactory<K extends java.lang.Comparable<K>,E extends ICacheable<K>> {
    /**
     * Creates the cacheable that will be stored under key.
     */
    public E create(K key);
}
