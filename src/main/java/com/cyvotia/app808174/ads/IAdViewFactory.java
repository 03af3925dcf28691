package com.cyvotia.app808174.ads;

import android.app.Activity;
import android.view.View;

public interface IAdViewFactory<T, V extends View> {

	/**
	 * Create an AdView.
	 * 
	 * @param parentActivity
	 * @param immutableView
	 * @return
	 */
	V createAdView(Activity parentActivity, View immutableView);

	/**
	 * Trigger an ad update for the AdView that is passed in.
	 * 
	 * @param adView
	 * @param callback If null, no progress will be reported
	 */
	void triggerAdUpdate(V adView, IAdUpdateCallback callback);
	
	/**
	 * Check if this AdViewFactory is compatible with the current device
	 * 
	 * (callers should always check before attempting to use)
	 * 
	 * @return true if the ad network is supported 
	 * 			false otherwise and it's unsafe to invoke methods in this factory
	 */
	boolean isSupported();
}
