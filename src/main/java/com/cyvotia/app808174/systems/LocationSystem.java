package com.cyvotia.app808174.systems;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the device's last known location, the newest one any enabled provider holds.
 */
public class LocationSystem extends BaseSystem {

	private LocationManager locationManager;

	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager != null;
	}

	/**
	 * Null when no provider knows a location yet.
	 */
	public Location getLocation() {
		Location best = null;
		if (locationManager != null) {
			for (String provider : locationManager.getProviders(true)) {
				Location loc = locationManager.getLastKnownLocation(provider);
				if (loc != null && (best == null || loc.getTime() > best.getTime())) {
					best = loc;
				}
			}
		}
		return best;
	}
}
