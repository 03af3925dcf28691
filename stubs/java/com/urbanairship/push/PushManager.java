// Stand-in for the Urban Airship SDK (outside code): only the members the app uses.
package com.urbanairship.push;

public class PushManager {

	private static PushManager shared;

	private final PushPreferences preferences = new PushPreferences();

	/** Called by UAirship.takeOff. */
	public static synchronized void init() {
		if (shared == null) {
			shared = new PushManager();
		}
	}

	/** Called by UAirship.land. */
	public static synchronized void stop() {
		shared = null;
	}

	/** Like the SDK, the manager exists only after UAirship.takeOff. */
	public static synchronized PushManager shared() {
		if (shared == null) {
			throw new IllegalStateException("UAirship.takeOff must be called first");
		}
		return shared;
	}

	public static void enablePush() {
		shared().preferences.setPushEnabled(true);
	}

	public PushPreferences getPreferences() {
		return preferences;
	}
}
