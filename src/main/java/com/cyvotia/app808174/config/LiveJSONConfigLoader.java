package com.cyvotia.app808174.config;

import android.content.Context;

import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.net.IDownloader;
import com.cyvotia.app808174.systems.LogSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fetches the build's config from host + "/config/" + buildId + ".json" and keeps the last good
 * copy as fileName in the app's files dir. A failed download or bad JSON falls back to that copy,
 * then to the asset of the same name, so loadConfig never returns null.
 */
public class LiveJSONConfigLoader {

	private final String fileName;
	private final String host;
	private final String buildId;

	private IDownloader downloader;

	/**
	 * 0 or below: always download.
	 */
	private long maxLifeMinutes = -1;

	private File cacheFile;

	public LiveJSONConfigLoader(String fileName, String host, String buildId) {
		this.fileName = fileName;
		this.host = host;
		this.buildId = buildId;
	}

	public void init(Context context) {
		cacheFile = new File(context.getFilesDir(), fileName);
	}

	public void setDownloader(IDownloader downloader) {
		this.downloader = downloader;
	}

	public void setMaxLifeMinutes(long maxLifeMinutes) {
		this.maxLifeMinutes = maxLifeMinutes;
	}

	public AppConfig loadConfig(Context context) throws Exception {
		AppConfig config = null;
		if (maxLifeMinutes > 0 && cacheFile.exists()
				&& System.currentTimeMillis() - cacheFile.lastModified() < maxLifeMinutes * 60 * 1000) {
			config = loadCached(context);
		}
		if (null == config) {
			config = download(context);
		}
		if (null == config) {
			config = loadCached(context);
		}
		if (null == config) {
			LogSystem.getLogger().warn("Using the bundled config [" + fileName + "]");
			config = new AssetJSONConfigLoader(fileName).loadConfig(context);
		}
		return config;
	}

	/**
	 * Null when the download fails or its JSON is bad; the cached copy is replaced only by good JSON.
	 */
	private AppConfig download(Context context) {
		final String url = host + "/config/" + buildId + ".json";
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int result = downloader.get(url, out, null);
			if ((result & Result.MASK) != Result.SUCCESS) {
				LogSystem.getLogger().warn("Live config download from [" + url + "] failed with " + result);
				return null;
			}
			byte[] data = out.toByteArray();
			AppConfig config = AssetJSONConfigLoader.read(context, new ByteArrayInputStream(data));

			OutputStream os = new FileOutputStream(cacheFile);
			try {
				os.write(data);
			} finally {
				os.close();
			}
			return config;
		} catch (Exception e) {
			ErrorHandler.handleWarning("Live config from [" + url + "] not usable", e);
			return null;
		}
	}

	private AppConfig loadCached(Context context) {
		if (!cacheFile.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(cacheFile);
			try {
				return AssetJSONConfigLoader.read(context, in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			ErrorHandler.handleWarning("Cached config [" + cacheFile + "] not usable", e);
			return null;
		}
	}
}
