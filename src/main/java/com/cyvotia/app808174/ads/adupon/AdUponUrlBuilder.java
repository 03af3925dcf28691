/*
 * Builds the AdUpon request URL as a slash-separated path of prefixed segments. In order these
 * are: a base URL, a mode marker, network and site ids from system config, a fixed size segment,
 * the device id and model, a random number, the app id, the encoded app name, and an optional
 * location. Each call reads the current config and location afresh, so two calls differ at least
 * in the random segment.
 */
package com.cyvotia.app808174.ads.adupon;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.config.AppConfig;
import com.cyvotia.app808174.config.SystemConfig;
import com.cyvotia.app808174.systems.LocationSystem;
import com.socialize.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdUponUrlBuilder {

	/**
	 * Builds the AdUpon ad request url for this device and app.
	 */
	public String buildUrl(Context c) {

		SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();

		StringBuilder strBuilder = new StringBuilder();
        // A built-in base is used when ads.adupon.url is unset. Any configured base must end with
        // a slash, since the mode marker is appended directly.
        strBuilder.append(sysConfig.getProperty("ads.adupon.url", "http://adproxy.mobi/mproxy/"));
        
        String value = appConfig.getAdUponDisplayType();
        // Mirrors the check in AdUponAdViewFactory: "j/" pairs with the script-tag page and "f/"
        // with loading the URL directly.
        if (StringUtils.isEmpty(value) || value.equalsIgnoreCase("JS")) {
        	strBuilder.append("j/");
        } else {
        	strBuilder.append("f/");        	
        }

		strBuilder.append(sysConfig.getProperty("ads.adupon.network.id"));
		strBuilder.append("/");
		strBuilder.append(sysConfig.getProperty("ads.adupon.site.id"));
		strBuilder.append("/0/");
		strBuilder.append("w.320/h.50/");

		strBuilder.append("d.");
		strBuilder.append(Settings.Secure.getString(c.getContentResolver(),
				Settings.Secure.ANDROID_ID));
		strBuilder.append("/");

		strBuilder.append("mmn.");
		strBuilder.append(Build.DEVICE);
		strBuilder.append("/");

		strBuilder.append("rn.");
		// Math.random gives a new value in [0, 1) for every request, so repeated requests yield
		// distinct URLs.
		strBuilder.append(String.valueOf(Math.random()));

		int id = appConfig.getAppID();
		strBuilder.append("/");
		strBuilder.append("aid."); // app id
		strBuilder.append(String.valueOf(id));

		String name;

		try {
			name = URLEncoder.encode(appConfig.getAppName(),
						"UTF-8");
		} catch (UnsupportedEncodingException e) {
			name = appConfig.getAppName();
		}
		strBuilder.append("/");
		strBuilder.append("app."); // app name
		strBuilder.append(name);

		LocationSystem locSystem = SystemManager.getInstance()
				.getLocationSystem();
		// Latitude and longitude segments are added only when a location system exists and has a
		// location. Otherwise the path runs from the app name straight to the closing slash.
		if (locSystem != null) {
			Location loc = locSystem.getLocation();
			if (loc != null) {

				strBuilder.append("/");

				strBuilder.append("lt.");
				strBuilder.append(loc.getLatitude());
				strBuilder.append("/");
				strBuilder.append("lg.");
				strBuilder.append(loc.getLongitude());
			}
		}

		// The trailing slash closes the path in both cases, ending in either .../app.<name>/ or
		// .../lg.<longitude>/.
		strBuilder.append("/");

		return strBuilder.toString();
	}
}
