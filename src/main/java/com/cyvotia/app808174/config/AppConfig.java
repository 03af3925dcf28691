/*
 * Turns one parsed config JSON object into immutable settings in a single constructor pass, and
 * the getters only return what it stored. The device ID is the only value not taken from the JSON:
 * it comes from the system's ANDROID_ID. Theme colours are parsed into ints, and one derived HTML
 * colour string is built from them. Sections are read in array order into a map keyed by URL, and
 * one of them is chosen as home.
 */
package com.cyvotia.app808174.config;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app config built from the config JSON (see AssetJSONConfigLoader and LiveJSONConfigLoader).
 * Absent optional keys give "" (false for flags, 0 for the app id); "sections" is required.
 */
public class AppConfig {

	private final String appName;
	private final int appID;
	private final String buildID;
	private final String version;
	private final String user;
	private final String deviceID;
	private final String cyvotiaHost;

	private final String adType;
	private final String adTag;
	private final String adUponDisplayType;

	private final boolean allowUntrustedSslCertificates;

	private final boolean socializeEnabled;
	private final String socializeConsumerKey;
	private final String socializeConsumerSecret;
	private final String facebookAppId;

	private final String urbanAirshipKey;
	private final String urbanAirshipSecret;

	/**
	 * The Theme starts with its own defaults, and the constructor overwrites only the colours the
	 * JSON gives.
	 */
	private final Theme theme = new Theme();

	/**
	 * Keyed by section URL, in the order of the config's array: SectionAdapter and
	 * SectionOnClickListener both index its values.
	 */
	private final Map<String, Section> sections = new LinkedHashMap<String, Section>();

	/**
	 * This stays null only when the sections array is empty.
	 */
	private Section homeSection;

	/**
	 * A missing "sections" array or a section lacking name, url or type throws JSONException, so
	 * no config is built.
	 */
	public AppConfig(Context context, JSONObject json) throws JSONException {
		appName = json.optString("appName");
		// optInt gives 0 when the key is absent or not a number.
		appID = json.optInt("appId");
		buildID = json.optString("buildId");
		version = json.optString("version");
		user = json.optString("user");
		deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		cyvotiaHost = json.optString("cyvotiaHost");

		adType = json.optString("adType");
		adTag = json.optString("adTag");
		adUponDisplayType = json.optString("adUponDisplayType");

		allowUntrustedSslCertificates = json.optBoolean("allowUntrustedSslCertificates");

		socializeEnabled = json.optBoolean("socializeEnabled");
		socializeConsumerKey = json.optString("socializeConsumerKey");
		socializeConsumerSecret = json.optString("socializeConsumerSecret");
		facebookAppId = json.optString("facebookAppId");

		urbanAirshipKey = json.optString("urbanAirshipKey");
		urbanAirshipSecret = json.optString("urbanAirshipSecret");

		// Colours are "#RRGGBB" (or any form Color.parseColor takes); absent ones keep the Theme's.
		JSONObject colours = json.optJSONObject("theme");
		if (null != colours) {
			theme.setHeaderBGColor(color(colours, "headerBGColor", theme.getHeaderBGColor()));
			theme.setSectionHeaderBGColor(color(colours, "sectionHeaderBGColor", theme.getSectionHeaderBGColor()));
			theme.setHeaderTitleColor(color(colours, "headerTitleColor", theme.getHeaderTitleColor()));
			theme.setDescriptionColor(color(colours, "descriptionColor", theme.getDescriptionColor()));
			theme.setDescriptionTitleColor(color(colours, "descriptionTitleColor", theme.getDescriptionTitleColor()));
			// Alpha is masked off and the rest is padded to six upper-case hex digits, e.g.
			// 0xFF0000FF & 0xFFFFFF = 0xFF gives "#0000FF". This runs after the colour is set, so
			// it follows the JSON value.
			theme.setDescriptionTitleColorHTMLRGB(String.format("#%06X", 0xFFFFFF & theme.getDescriptionTitleColor()));
			theme.setHasHeader(colours.optBoolean("hasHeader"));
			// This is null, not "", when the key is absent.
			theme.setHeaderImageUrl(colours.optString("headerImageUrl", null));
		}

		// The home section is the one marked "home": true, else the first.
		JSONArray list = json.getJSONArray("sections");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			Section section = new Section(item);
			// If two sections share a URL, the later one replaces the value, but LinkedHashMap
			// keeps the key at its first position.
			sections.put(section.getUrl(), section);
			// Only the first section marked home is taken; later marks are ignored.
			if (null == homeSection && item.optBoolean("home")) {
				homeSection = section;
			}
		}
		if (null == homeSection && !sections.isEmpty()) {
			homeSection = sections.values().iterator().next();
		}
	}

	private static int color(JSONObject json, String key, int defaultColor) {
		// A key that is present but unparseable makes Color.parseColor throw
		// IllegalArgumentException out of the constructor; e.g. "#FF0000" gives 0xFFFF0000.
		return json.has(key) ? Color.parseColor(json.optString(key)) : defaultColor;
	}

	public final String getAppName() {
		return appName;
	}

	public final int getAppID() {
		return appID;
	}

	public final String getBuildID() {
		return buildID;
	}

	public final String getVersion() {
		return version;
	}

	public final String getUser() {
		return user;
	}

	public final String getDeviceID() {
		return deviceID;
	}

	public final String getCyvotiaHost() {
		return cyvotiaHost;
	}

	public final String getAdType() {
		return adType;
	}

	public final String getAdTag() {
		return adTag;
	}

	public final String getAdUponDisplayType() {
		return adUponDisplayType;
	}

	public final boolean getAllowUntrustedSslCertificates() {
		return allowUntrustedSslCertificates;
	}

	public final boolean isSocializeEnabled() {
		return socializeEnabled;
	}

	public final String getSocializeConsumerKey() {
		return socializeConsumerKey;
	}

	public final String getSocializeConsumerSecret() {
		return socializeConsumerSecret;
	}

	public final String getFacebookAppId() {
		return facebookAppId;
	}

	public final String getUrbanAirshipKey() {
		return urbanAirshipKey;
	}

	public final String getUrbanAirshipSecret() {
		return urbanAirshipSecret;
	}

	public final Theme getTheme() {
		return theme;
	}

	public final Map<String, Section> getSections() {
		// This returns the live map, so a caller's changes alter the config.
		return sections;
	}

	public final Section getHomeSection() {
		return homeSection;
	}
}
