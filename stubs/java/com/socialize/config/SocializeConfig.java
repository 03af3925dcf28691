// Stand-in for the Socialize SDK (outside code): only the members the app uses.
package com.socialize.config;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

	private final Map<String, String> properties = new HashMap<String, String>();

	public synchronized void setProperty(String key, String value) {
		properties.put(key, value);
	}

	public synchronized String getProperty(String key) {
		return properties.get(key);
	}

	public void setSocializeCredentials(String consumerKey, String consumerSecret) {
		setProperty("socialize.consumer.key", consumerKey);
		setProperty("socialize.consumer.secret", consumerSecret);
	}

	public void setFacebookAppId(String appId) {
		setProperty("facebook.app.id", appId);
	}
}
