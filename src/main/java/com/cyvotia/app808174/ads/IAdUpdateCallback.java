package com.cyvotia.app808174.ads;

public interface IAdUpdateCallback {

    /**
     * Callback is called when the adnetwork has completed loading the ad 
     * and that it is displayed in the container.
     */
	void onAdUpdateSucceeded();

	/**
	 * Callback called when the adnetwork encountered a failure loading the ad.
	 * 
	 * @param errorCode
	 * @param errorMessage
	 */
	void onAdUpdateFailed(int errorCode, String errorMessage);
}
