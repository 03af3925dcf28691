/*
 * Converts a dip value to pixels by multiplying by the display density and truncating; 10 at
 * density 1.5 gives 15, and 0 returns early without reading the metrics.
 */
package com.cyvotia.app808174.util;

import android.util.DisplayMetrics;

import com.cyvotia.app808174.SystemManager;

public class DisplayUtils {
	public static int getDIP(int number) {
		if (number == 0)
			return number;
		
		DisplayMetrics metrics = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics();
		final float scale = metrics.density;
		return (int) (number * scale);
	}
}
