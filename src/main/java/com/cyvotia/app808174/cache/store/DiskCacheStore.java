/*
 * Persists a whole TTLCache to one file with one line per entry, gzip-compressed unless turned
 * off. Each line holds a Base64 class name, a "|", then comma-separated pairs of Base64 key, ":"
 * and Base64 value. restore rebuilds each entry by reflection: it calls the no-arg constructor,
 * then init, then deserialize, and puts the result under getKey(). save moves the current file to
 * a "_tmp" backup, writes the new file, moves the backup back on IOException and deletes the
 * backup at the end. Subclasses choose the directory through getStorePath.
 */
package com.cyvotia.app808174.cache.store;

import android.content.Context;

import com.cyvotia.app808174.cache.ICacheable;
import com.cyvotia.app808174.cache.TTLCache;
import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A cache store that has the basic ability to persist one cache
 */
public abstract class DiskCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>> implements ICacheStore<K, T, C>{
	/**
	 * None of these delimiters occur in standard Base64 output, so splitting on them cannot cut an
	 * encoded field.
	 */
	private final String classDelimiter = "|";
	private final String valueDelimiter = ":";
	private final String valuePairDelimiter = ",";
	private String filename;

	/**
	 * restore reads with the same flag that save writes with, so it must match the setting used
	 * when the file was written.
	 */
	private boolean compressed = true;

	/**
	 * @param filename constructs the cache store
	 */
	public DiskCacheStore(String filename) {
		this.filename = filename;
	}

	@Override
	public void restore(Context context, C cache) throws Exception {
		//start by clearing out the contents of cache
		cache.clear();
		InputStream in = null;
		boolean error = false;
		File cacheFile = getCacheFile(context);
		if(cacheFile != null) {
			if(cacheFile.exists() && cacheFile.length() > 0) {
				try {
					in = new FileInputStream(cacheFile);
					if (compressed) {
						in = new GZIPInputStream(in);
					}
					InputStreamReader reader = new InputStreamReader(in);
					BufferedReader buf = new BufferedReader(reader);
					String line = buf.readLine();
					Map<String, String> data = new HashMap<String, String>();
					// Reading stops at the first blank line, and any lines after it are ignored.
					while(line != null && line.trim().length() > 0) {
						data.clear();
						//read line into cache value
						String[] split = line.split("\\" + classDelimiter);
						Class clazz = Class.forName(new String(Base64.decode(split[0])));
						// Every stored class needs an accessible no-arg constructor, or
						// newInstance throws and the file is purged.
						T object = (T) clazz.newInstance();
						object.init(context);
						// An entry saved with an empty map is written as "name|", and split drops
						// the trailing empty part. Its length is then 1, so the object gets init
						// but no deserialize call.
						String[] valSplit = split.length > 1 ? split[1].split("\\" + valuePairDelimiter) : new String[0];
						if(valSplit.length > 0) {
							for(int i=0;i<valSplit.length;i++) {
								String[] vs = valSplit[i].split("\\" + valueDelimiter);
								// A null value is saved as "key:" with nothing after the colon, so
								// vs has length 1 and the null comes back.
								data.put(new String(Base64.decode(vs[0])), vs.length > 1 ? new String(Base64.decode(vs[1])) : null);
							}
							object.deserialize(context, data);
						}
						cache.put(object.getKey(), object);
						line = buf.readLine();
					}
				} catch (Exception e) {
					// Any failure is rethrown and the file is deleted in finally. Entries read
					// before the failure stay in the cache.
					error = true;
					throw e;
				} finally {
					if(in != null) {
						in.close();
					}
					if(error) {
						LogSystem.getLogger().warn("Possible cache file corruption, purging cache");
						//file is junk, get rid of it
						cacheFile.delete();
					}
				}
			}
		}
	}

	@Override
	public synchronized void save(Context context, C cache) throws Exception {
		Set<K> s = cache.keySet();
		String pathName = getStorePath(context).getAbsolutePath();
		String filePathName = pathName + System.getProperty("file.separator") + filename;
		String tempFilePathName = filePathName + "_tmp";

		OutputStream out = null;
		File current = null;
		File temp = null;
		try {
			current = new File(filePathName);
			// The existing file is kept as a backup until the new one is fully written. A stale
			// backup is removed first, because renameTo would fail onto an existing file.
			if(current.exists()) {
				temp = new File(tempFilePathName);
				if(temp.exists()) {
					if(!temp.delete()) {
						throw new IOException("Could not delete temp file [" + tempFilePathName + "]");
					}
				}
				if(!current.renameTo(temp)) {
					throw new IOException("Could not rename store file [" + filePathName + "] to temp file [" + tempFilePathName + "]");
				}
			}

			// Writes to the original path, which is now free because the old file was renamed.
			out = new FileOutputStream(current);
			if (compressed) {
				out = new GZIPOutputStream(out);
			}

			StringBuilder sb = new StringBuilder();
			for (K key : s) {
				T object = cache.get(key);
				if(object != null && object instanceof IPersistable) {
					Map<String, String> data = object.serialize(context);
					Set<String> keys = data.keySet();
					Iterator<String> it = keys.iterator();
					int count = 0;
					//write out the class
					sb.append(Base64.encodeBytes(object.getClass().getName().getBytes()));
					sb.append(classDelimiter);
					while(it.hasNext()) {
						if(count > 0) {
							sb.append(valuePairDelimiter);
						}
						String k = it.next();
						String v = data.get(k);
						sb.append(Base64.encodeBytes(k.getBytes()));
						sb.append(valueDelimiter);
						if(v != null) {
							sb.append(Base64.encodeBytes(v.getBytes()));
						}
						count++;
					}

					out.write(sb.toString().getBytes());
					out.write(System.getProperty("line.separator").getBytes());
				}
				//clear the builder for the next entry
				sb.delete(0, sb.length());
			}
			out.flush();

		} catch(IOException ioe) {
			//put back the backup if writing failed
			if(temp != null && current != null && temp.exists()) {
				// Brings the previous contents back when writing fails, then rethrows the
				// IOException.
				temp.renameTo(current);
			}
			throw ioe;
		} finally {
			if(out != null) {
				out.close();
			}
			// On success, or after a successful rollback, this removes only whatever backup is
			// still left.
			if(temp != null && temp.exists()) {
				//remove the backup file
				temp.delete();
			}
		}
	}

	public synchronized void destroy(Context context) {
		File current = getCacheFile(context);
		if(current.exists()) {
			current.delete();
		}
	}

	/**
	 * @return the cache file for the disk cache store
	 */
	public final File getCacheFile(Context context) {
		String pathName = getStorePath(context).getAbsolutePath();
		String filePathName = pathName + System.getProperty("file.separator") + filename;
		return new File(filePathName);
	}
	/**
	 * @return the store filename
	 */
	public final String getFilename() {
		return filename;
	}

	/**
	 * @return true if compression enabled
	 */
	public final boolean isCompressed() {
		return compressed;
	}

	/**
	 * Set compression enabled
	 */
	public final void setCompressed(boolean compress) {
		this.compressed = compress;
	}

	/**
	 * @return the store path
	 */
	public abstract File getStorePath(Context context);
}
