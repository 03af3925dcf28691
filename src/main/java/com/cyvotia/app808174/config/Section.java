package com.cyvotia.app808174.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the section list. The type ("rss", "album", "message" or "html") picks the view; the
 * icon path is relative to the tabbar_images asset folder and may be null.
 */
public class Section {

	private final String sectionName;
	private final String url;
	private final String sectionType;
	private final String iconPath;

	/**
	 * Reads name, url and type (all required) and icon (optional) from one entry of the config's
	 * sections array.
	 */
	public Section(JSONObject json) throws JSONException {
		this.sectionName = json.getString("name");
		this.url = json.getString("url");
		this.sectionType = json.getString("type");
		this.iconPath = json.optString("icon", null);
	}

	public final String getSectionName() {
		return sectionName;
	}

	public final String getUrl() {
		return url;
	}

	public final String getSectionType() {
		return sectionType;
	}

	public final String getIconPath() {
		return iconPath;
	}
}
