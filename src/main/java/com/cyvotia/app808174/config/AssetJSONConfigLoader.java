package com.cyvotia.app808174.config;

import android.content.Context;

import com.cyvotia.app808174.util.JSONUtils;

import java.io.InputStream;

/**
 * Builds the AppConfig from the bundled config JSON in assets/.
 */
public class AssetJSONConfigLoader {

	private final String fileName;

	public AssetJSONConfigLoader(String fileName) {
		this.fileName = fileName;
	}

	public AppConfig loadConfig(Context context) throws Exception {
		InputStream in = context.getAssets().open(fileName);
		try {
			return read(context, in);
		} finally {
			in.close();
		}
	}

	/**
	 * Shared with LiveJSONConfigLoader: parses one config JSON document.
	 */
	static AppConfig read(Context context, InputStream in) throws Exception {
		return new AppConfig(context, JSONUtils.read(in));
	}
}
