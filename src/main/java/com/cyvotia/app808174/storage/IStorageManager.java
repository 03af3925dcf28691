/*
 * Contract for choosing the directory where the app stores cached files.
 */
package com.cyvotia.app808174.storage;

import android.content.Context;

import java.io.File;

public interface IStorageManager {

	public File getAppStoragePath(Context context);

}
