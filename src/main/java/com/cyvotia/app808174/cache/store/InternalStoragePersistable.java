/*
 * Stores a persistable in the app's private internal files under prefix plus filename. The streams
 * come from Context file APIs, while exists and destroy check a File built for the same name in
 * getFilesDir. That File path is memoized on first use.
 */
package com.cyvotia.app808174.cache.store;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {
	private File path;
	/**
	 * Defaults to empty, so the one-argument constructor uses the filename alone.
	 */
	private String prefix = "";
	private String filename;

	/**
	 * Constructor
	 * @param filename key-value pair file
	 */
	public InternalStoragePersistable(String filename) {
		this.filename = filename;
	}
	
	/**
	 * Constructor
	 * @param prefix an optional file prefix
	 * @param filename key-value pair file
	 */
	public InternalStoragePersistable(String filename, String prefix) {
		this.prefix = prefix;
		this.filename = filename;
	}
	
	@Override
	protected OutputStream getOut(Context context) throws IOException {
		// MODE_PRIVATE overwrites any existing file and keeps it private to the app.
		return context.openFileOutput(prefix + filename, Context.MODE_PRIVATE);
	}

	@Override
	protected InputStream getIn(Context context) throws IOException {
		// openFileInput throws FileNotFoundException for a missing file instead of returning null,
		// so restore propagates it.
		return context.openFileInput(prefix + filename);
	}


	@Override
	public boolean destroy(Context context) throws Exception {
		File f = getFilePath(context);
		return f.exists() ? f.delete() : false;
	}

	/**
	 * @return path to this file-persistable
	 */
	public final File getFilePath(Context context) {
		if(path == null) {
			path = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + prefix + filename);
		}
		return path;
	}

	@Override
	public boolean exists(Context context) {
		return getFilePath(context).exists();
	}

	public final String getName() {
		return filename;
	}
}
