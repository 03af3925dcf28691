// Stand-in for the Crittercism SDK (outside code): takes the app id and metadata and reports nothing.
package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

public final class Crittercism {

	public static synchronized void init(Context context, String id, String key, String secret, boolean... options) {
	}

	public static synchronized void setMetadata(JSONObject data) {
	}
}
