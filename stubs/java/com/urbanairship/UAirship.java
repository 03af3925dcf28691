// Stand-in for the Urban Airship SDK (outside code): only the members the app uses.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {

	private static final UAirship shared = new UAirship();

	private AirshipConfigOptions options;
	private boolean flying = false;

	/** Records the options, marks the airship flying and makes the push manager available. */
	public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
		shared.options = options;
		shared.flying = true;
		PushManager.init();
	}

	public static UAirship shared() {
		return shared;
	}

	public boolean isFlying() {
		return flying;
	}

	public AirshipConfigOptions getAirshipConfigOptions() {
		return options;
	}
}
