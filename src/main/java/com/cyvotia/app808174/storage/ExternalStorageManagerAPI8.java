/*
 * Prefers the platform's external cache directory from Context.getExternalCacheDir. When that is
 * unavailable or cannot be created, it falls back to the parent's hand-built external path and
 * then to the internal cache.
 */
package com.cyvotia.app808174.storage;

import android.content.Context;

import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.util.StorageUtils;

import java.io.File;

public class ExternalStorageManagerAPI8 extends ExternalStorageManager {

	@Override
	public File getAppStoragePath(Context context) {
		if (null == path) {
			if (StorageUtils.isExternalStorageAvailable()) {
				path = context.getExternalCacheDir();
				if (null != path) {
					if (!path.exists()) {
						if (!path.mkdirs()) {
							LogSystem.getLogger().warn("Failed to create cache path ["+path+"]");		
							// The parent returns the shared path as it stands unless it is null.
							path = null;
							path = super.getAppStoragePath(context);
						}
					}
				} else {
					// getExternalCacheDir returned null, so path is still null and the parent
					// builds its own external path.
					path = super.getAppStoragePath(context);	
				}
							
			} else {
				path = super.getAppStoragePath(context);
			}
		}
		return path;
	}

}
