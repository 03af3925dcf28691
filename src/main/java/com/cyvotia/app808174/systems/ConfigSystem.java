/*
 * Loads the system config and the app config on creation. The app config first comes from the
 * bundled config.json asset. When live config is enabled, that asset's host and build id are used
 * to fetch a live config.json that replaces it. Destruction clears both configs, so the next
 * creation loads them again.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;

import com.cyvotia.app808174.config.AppConfig;
import com.cyvotia.app808174.config.AssetJSONConfigLoader;
import com.cyvotia.app808174.config.LiveJSONConfigLoader;
import com.cyvotia.app808174.config.SystemConfig;
import com.cyvotia.app808174.net.FallbackDownloader;
import com.cyvotia.app808174.net.HttpClientDownloader;
import com.cyvotia.app808174.net.URLDownloader;

public class ConfigSystem extends BaseSystem {

	private AppConfig appConfig;

	private SystemConfig sysConfig;

	private FallbackDownloader downloader;

	public ConfigSystem() {
		super();
	}

	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		if (null == appConfig || null == sysConfig) {

			// The system config is initialised first because the live-config switch and the max
			// life are read from it.
			sysConfig = SystemConfig.getInstance();
			sysConfig.init(context);

			AssetJSONConfigLoader loader0 = new AssetJSONConfigLoader("config.json");
			appConfig = loader0.loadConfig(context);

			if (sysConfig.getBooleanProperty("config.live.enabled", true)) {
				final String cyvotiaHost = appConfig.getCyvotiaHost();
				final String buildId = appConfig.getBuildID();

				final LiveJSONConfigLoader loaderLive = new LiveJSONConfigLoader("config.json", cyvotiaHost, buildId);
				loaderLive.init(context);

				downloader = new FallbackDownloader(new HttpClientDownloader(context), new URLDownloader(context));
				downloader.init(context);

				loaderLive.setDownloader(downloader);
				// When config.max.life is not set, the default of -1 is passed through.
				loaderLive.setMaxLifeMinutes(sysConfig.getLongProperty("config.max.life", -1));

				appConfig = loaderLive.loadConfig(context);
			}
		}
		return true;
	}

	@Override
	protected void doOnDestroy(Context context) throws Exception {
		sysConfig = null;
		appConfig = null;

		// The downloader is created only when the live path ran.
		if (null != downloader) {
			downloader.destroy(context);
		}
	}

	public final AppConfig getAppConfig() {
		return appConfig;
	}

	public final SystemConfig getSysConfig() {
		return sysConfig;
	}

}
