/*
 * Shows the bundled banner drawable in an ImageView with no network request. triggerAdUpdate
 * reports success at once when a callback is given, and isSupported is always true.
 */
package com.cyvotia.app808174.ads.debug;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.ads.IAdUpdateCallback;
import com.cyvotia.app808174.ads.IAdViewFactory;

public class DebugAdViewFactory implements IAdViewFactory<Object, ImageView> {

	public ImageView createAdView(Activity parentActivity,
			View immutableParentView) {
		ImageView imgView = new ImageView(parentActivity);
		imgView.setImageResource(R.drawable.banner);
		return imgView;
	}

	public void triggerAdUpdate(ImageView adView, IAdUpdateCallback callback) {
		if (callback != null) {
			callback.onAdUpdateSucceeded();
		}
	}

	public boolean isSupported() {
		return true;
	}
	
}
