// Stand-in for the Urban Airship SDK (outside code): only the members the app uses.
package com.urbanairship.push;

import java.util.UUID;

public class PushPreferences {

	private final String pushId = UUID.randomUUID().toString();
	private boolean pushEnabled = false;

	public String getPushId() {
		return pushId;
	}

	public boolean isPushEnabled() {
		return pushEnabled;
	}

	public void setPushEnabled(boolean pushEnabled) {
		this.pushEnabled = pushEnabled;
	}
}
