/*
 * Joins the non-null parts of an Address into one space-separated line for map lookups: feature
 * name, each address line, locality, admin area and country, with the trailing space trimmed.
 */
package com.cyvotia.app808174.util;

import android.location.Address;

public final class GeoUtils {

	public static final String getAddressForMaps(Address address) {
		StringBuilder addr = new StringBuilder();
		if(!StringUtils.isNull(address.getFeatureName())) {
			addr.append(address.getFeatureName()).append(" ");
		}
		// getMaxAddressLineIndex is -1 when the address has no lines, so the loop then runs zero
		// times.
		for(int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if(!StringUtils.isNull(address.getAddressLine(i))) {
				addr.append(address.getAddressLine(i)).append(" ");
			}
		}
		if(!StringUtils.isNull(address.getLocality())) {
			addr.append(address.getLocality()).append(" ");
		}
		if(!StringUtils.isNull(address.getAdminArea())) {
			addr.append(address.getAdminArea()).append(" ");
		}
		if(!StringUtils.isNull(address.getCountryName())) {
			addr.append(address.getCountryName()).append(" ");
		}
		return addr.toString().trim();
	}

	
	
}
