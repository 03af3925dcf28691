package com.cyvotia.app808174.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.systems.ConnectionSystem;
import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.util.ConnectionUtils;

/**
 * Every broadcast received sets one of three states: AIRPLANE_MODE when airplane mode is on,
 * otherwise CONNECTED, or DISCONNECTED when no network is available.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	ConnectionSystem connectionSystem = SystemManager.getInstance().getConnectionSystem();
    	boolean airplaneOn = ConnectionUtils.isAirplaneModeOn(context);
    	if (airplaneOn) {
    		LogSystem.getLogger().info("Airplane mode on");
    		connectionSystem.setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
    	} else if (!ConnectionUtils.isNetworkAvailable(context)) {
    		connectionSystem.setConnectionState(ConnectionSystem.State.DISCONNECTED);
    	} else {
    		connectionSystem.setConnectionState(ConnectionSystem.State.CONNECTED);
    	}
    }
}
