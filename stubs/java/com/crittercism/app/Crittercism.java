// Stand-in for the Crittercism SDK (outside code): keeps the app id and metadata it is given.
package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

public final class Crittercism {

	private static String appId;
	private static JSONObject metadata;

	public static synchronized void init(Context context, String id, String key, String secret, boolean... options) {
		appId = id;
	}

	public static synchronized void setMetadata(JSONObject data) {
		metadata = data;
	}

	public static synchronized String getAppId() {
		return appId;
	}

	public static synchronized JSONObject getMetadata() {
		return metadata;
	}
}
