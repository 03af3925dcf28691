/*
 * Holds the current connection state. It is seeded at creation from the airplane mode setting and
 * updated by callers through setConnectionState.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;

import com.cyvotia.app808174.util.ConnectionUtils;

public class ConnectionSystem extends BaseSystem {

	public enum State {
		CONNECTED, AIRPLANE_MODE, DISCONNECTED
	}

	private State connectionState = State.CONNECTED;

	public ConnectionSystem() {
		super();
	}

	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {

		// Creation never produces DISCONNECTED; that state comes only from setConnectionState.
		if (ConnectionUtils.isAirplaneModeOn(context)) {
			connectionState = State.AIRPLANE_MODE;
		} else {
			connectionState = State.CONNECTED;
		}

		return true;
	}

	public final State getConnectionState() {
		return connectionState;
	}

	public final void setConnectionState(State connectionState) {
		this.connectionState = connectionState;
	}

}
