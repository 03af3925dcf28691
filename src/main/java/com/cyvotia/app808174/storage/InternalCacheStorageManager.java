/*
 * Returns the app's internal cache directory and creates it if it is missing.
 */
package com.cyvotia.app808174.storage;

import android.content.Context;

import com.cyvotia.app808174.systems.LogSystem;

import java.io.File;

public class InternalCacheStorageManager implements IStorageManager {

	@Override
	public File getAppStoragePath(Context context) {
		File f = context.getCacheDir();
		if (!f.exists()) {
			// A failed mkdirs is only logged, and the directory is returned anyway.
			if (!f.mkdirs()) {
				LogSystem.getLogger().warn("Failed to create cache path ["+f+"]");		
			}
		}
		return f;
	}

}
