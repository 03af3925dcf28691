package com.cyvotia.app808174.cache.store;

import android.content.Context;

import java.util.Map;

/**
 * This interface defines those who can be presistable as a flat file store
 */
public interface IPersistable {
	/**
	 * initialize persistable
	 * @param context
	 */
	void init(Context context);

	/**
	 * deserialize the key-value provided 
	 * @param data 
	 */
	void deserialize(Context context, Map<String, String> data);
	
	/**
	 * serialize this object in a map of key-value
	 * @return map
	 */
	Map<String, String> serialize(Context context);
}
