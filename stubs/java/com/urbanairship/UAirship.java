// Stand-in for the Urban Airship SDK (outside code): the members the app uses, and land() to start over.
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

	/** Ends the flight: the options are dropped and the push manager goes away. */
	public static synchronized void land() {
		shared.options = null;
		shared.flying = false;
		PushManager.stop();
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
