/*
 * Chooses and drives the ad view implementation for the ad type named in the app config.
 * doOnCreate registers one factory per type key and computes the enabled flag from the system
 * config, the app config and network availability. createAdView and triggerAdUpdate then look up
 * the factory for the current ad type on every call, so a changed ad type is picked up without
 * recreating the system.
 */
package com.cyvotia.app808174.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.ads.IAdUpdateCallback;
import com.cyvotia.app808174.ads.IAdViewFactory;
import com.cyvotia.app808174.ads.adupon.AdUponAdViewFactory;
import com.cyvotia.app808174.ads.custom.CustomAdViewFactory;
import com.cyvotia.app808174.ads.debug.DebugAdViewFactory;
import com.cyvotia.app808174.ads.millennial.MillennialAdViewFactory;
import com.cyvotia.app808174.util.ConnectionUtils;
import com.cyvotia.app808174.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AdSystem extends BaseSystem {

	/**
	 * Keyed by the ad type string from the app config and filled only in doOnCreate, so lookups
	 * before creation find nothing.
	 */
	private final Map<String, IAdViewFactory<?, ?>> factories = new HashMap<String, IAdViewFactory<?, ?>>();

	private boolean enabled = true;

	public AdSystem() {
	}

	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		factories.put("debug", new DebugAdViewFactory());
		factories.put("millennial", new MillennialAdViewFactory());
		factories.put("adupon", new AdUponAdViewFactory());
		factories.put("custom", new CustomAdViewFactory());

		boolean showAds = SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("ads.enabled", true);
		boolean hasAdType = !StringUtils.isNull(SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
		boolean networkAvailable = ConnectionUtils.isNetworkAvailable(context);

		// All three conditions must hold. For example, ads.enabled true with an empty ad type
		// still gives false, and only the empty-ad-type debug line is logged.
		enabled = showAds && hasAdType && networkAvailable;
		if (!enabled && LogSystem.getLogger().isDebugEnabled()) {
			if(!showAds)
				LogSystem.getLogger().debug("Ads disabled in system level config");

			if(!hasAdType)
				LogSystem.getLogger().debug("Ads disabled due to empty ad type");

			if(!networkAvailable)
				LogSystem.getLogger().debug("Ads disabled due to network connection loss");
		}
		// Returns true even when ads are disabled, so the system counts as created and this is not
		// run again.
		return true;
	}

	@SuppressWarnings("unchecked")
	private final <T, V extends View> IAdViewFactory<T, V> getFactory(String adType)
	{
		// Unchecked cast: the map stores wildcard factories, so the caller's type arguments are
		// not verified here.
		return (IAdViewFactory<T, V>) factories.get(adType);
	}

	public void triggerAdUpdate(View adView, IAdUpdateCallback callback) {
		final String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
		IAdViewFactory<Object, View> factory = getFactory(adType);
		if (null != factory) {
			if (factory.isSupported()) {
				factory.triggerAdUpdate(adView, callback);
			} else {
				LogSystem.getLogger().warn("Ad factory for ad type [" + adType + "] not supported on this platform");
			}
		} else {
			LogSystem.getLogger().warn("No ad factory found for ad type [" + adType + "]");
		}
	}

	public View createAdView(Activity parentActivity, View parentView) {
		final String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
		IAdViewFactory<Object, View> factory = getFactory(adType);
		View adView = null;

		if (null != factory && factory.isSupported()) {
			LogSystem.getLogger().info("Creating ad view for " + adType);

			adView = factory.createAdView(parentActivity, parentView);
		} else {
			// Without a supported factory, a blank View is returned instead of null, so this
			// branch still hands the caller a View object.
			adView = new View(parentActivity);
		}
		return adView;
	}

	public boolean isEnabled() {
		return enabled;
	}

}
