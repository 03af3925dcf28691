/*
 * Resolves the app's cache directory under Android/data/<package>/cache/ on external storage and
 * creates it when missing. When external storage is unavailable or the directory cannot be made,
 * it falls back to the parent's internal cache directory.
 */
package com.cyvotia.app808174.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.util.StorageUtils;

import java.io.File;

public class ExternalStorageManager extends InternalCacheStorageManager {

	/**
	 * Holds the result of the first call; once set, later calls return it and ignore their
	 * context.
	 */
	protected File path = null;

	@Override
	public File getAppStoragePath(Context context) {
		if (null == path) {
			if (StorageUtils.isExternalStorageAvailable()) {
				StringBuilder sb = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
				sb.append("/Android/data/");
				sb.append(context.getPackageName());
				sb.append("/cache/");
				path = new File(sb.toString());
				if (!path.exists()) {
					if (!path.mkdirs()) {
						LogSystem.getLogger().warn("Failed to create cache path ["+path+"]");		
						path = super.getAppStoragePath(context);
					}
				}
			} else {
				path = super.getAppStoragePath(context);
			}
		}
		return path;
	}
}
