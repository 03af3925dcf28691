package com.cyvotia.app808174.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system settings: key=value lines read from the system.properties asset. getProperty(key)
 * gives null and the typed getters give their default when a key is absent or unreadable.
 */
public class SystemConfig extends Properties {

	private static final long serialVersionUID = 1L;

	public static final String FILE_NAME = "system.properties";

	private static final SystemConfig instance = new SystemConfig();

	public static final SystemConfig getInstance() {
		return instance;
	}

	/**
	 * Loads the asset over the current values: keys set in the file replace those already set,
	 * others stay.
	 */
	public synchronized void init(Context context) throws IOException {
		InputStream in = context.getAssets().open(FILE_NAME);
		try {
			load(in);
		} finally {
			in.close();
		}
	}

	public String getStringProperty(String key, String defaultValue) {
		return getProperty(key, defaultValue);
	}

	public int getIntProperty(String key, int defaultValue) {
		String value = getProperty(key);
		try {
			return null == value ? defaultValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public long getLongProperty(String key, long defaultValue) {
		String value = getProperty(key);
		try {
			return null == value ? defaultValue : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean getBooleanProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		if (null != value && (value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("false"))) {
			return Boolean.parseBoolean(value.trim());
		}
		return defaultValue;
	}
}
