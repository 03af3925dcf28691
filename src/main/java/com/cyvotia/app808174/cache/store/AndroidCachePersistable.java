/*
 * Binds a cacheable entry to a single file, named getFileName(), in the storage system's app
 * storage path. FilePersistable saves and restores the entry through that file's streams. The
 * onPut hook saves the entry and onGet restores it, and both hand any exception to ErrorHandler
 * and report false.
 */
package com.cyvotia.app808174.cache.store;

import android.content.Context;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.cache.ICacheable;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable<K extends Comparable<K>> extends FilePersistable implements ICacheable<K> {
	/**
	 * Resolved on the first getFile call and then reused, so a later change to getFileName() does
	 * not move the file.
	 */
	private File file;

	@Override
	public boolean destroy(Context context) {
		File f = getFile(context);
		// A missing file reports false rather than success.
		return f.exists() ? f.delete() : false;
	}

	/**
	 * @return the file represented by this cache
	 */
	public final File getFile(Context context) {
		if(file == null) {
			File filePath = getFilePath(context);
			file = new File(filePath.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}
		return file;
	}

	@Override
	public boolean exists(Context context) {
		return getFile(context).exists();
	}

	/**
	 * @return the store filename
	 */
	public abstract String getFileName();

	protected final File getFilePath(Context context) {
		return new File(SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context).getAbsolutePath());
	}


	@Override
	public long getSizeInBytes(Context context) {
		long size = 0;
		File f = getFile(context);
		// A missing file counts as 0 bytes.
		if(f != null && f.exists()) {
			size = f.length();
		}
		return size;
	}

	@Override
	public boolean onRemove(Context context, boolean force) {
		// Only forced removals delete the backing file. Other removals keep it and still report
		// true.
		if(force) {
			File f = getFile(context);
			if(f != null && f.exists()) {
				LogSystem.getLogger().debug("Deleting file " + f.getAbsolutePath() + " in onRemove()");
				return f.delete();
			}
		}
		return true;
	}

	@Override
	public boolean onPut(Context context, K key) {
		//persist
		boolean result = false;
		try {
			result = save(context);
		} catch (Exception e) {
			// A failed save is reported as false, not thrown, so cache puts continue.
			ErrorHandler.handleException(e);
		}
		return result;
	}


	@Override
	public boolean onGet(Context context) {
		//try to restore
		boolean result = false;
		try {
			result = restore(context);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return result;
	}

	@Override
	protected OutputStream getOut(Context context) throws IOException {
		// FileOutputStream truncates any existing file, so each save replaces the whole content.
		return new FileOutputStream(getFile(context));
	}

	@Override
	protected InputStream getIn(Context context) throws IOException {
		return new FileInputStream(getFile(context));
	}
}
