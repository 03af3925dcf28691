package com.cyvotia.app808174.util;

import android.view.View;

public final class UIUtils {

	/**
	 * Returns the lowest positive id that no view under the given view (or the view itself) uses.
	 */
	public static int getNextViewId(View view) {
		int id = 1;
		while (view.findViewById(id) != null) {
			id++;
		}
		return id;
	}
}
