/*
 * Captures the default display's metrics and the app resources once at creation and serves them
 * through getters, which return null before creation.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceSystem extends BaseSystem {

	private DisplayMetrics dm;

	private Resources res;

	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // getMetrics fills the object passed in, so dm must be allocated first.
        display.getMetrics(dm);

        res = context.getResources();

		return true;
	}

	public final DisplayMetrics getDisplayMetrics() {
		return dm;
	}

	public final Resources getResources() {
		return res;
	}

}
