/*
 * Carries the MMAdView constructor inputs (app id, ad type, refresh interval, metadata) plus a
 * test-mode flag, each filled by its setter.
 */
package com.cyvotia.app808174.ads.millennial;

import java.util.Hashtable;

public class MillennialExtras {
	private String appId;
	private String adType;
	
	/**
	 * Stays at -1 unless setRefreshInterval is called, and MillennialAdViewFactory passes it
	 * unchanged.
	 */
	private int refreshInterval= -1;
	/**
	 * Null until setMetaData is called. The getter returns the stored table itself.
	 */
	private Hashtable<String, String> metaData;
	
	private boolean testMode= false;
	
	public final String getAppId() {
		return appId;
	}
	public final void setAppId(String appId) {
		this.appId = appId;
	}
	public final String getAdType() {
		return adType;
	}
	public final void setAdType(String adType) {
		this.adType = adType;
	}
	public final int getRefreshInterval() {
		return refreshInterval;
	}
	public final void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}
	public final Hashtable<String, String> getMetaData() {
		return metaData;
	}
	public final void setMetaData(Hashtable<String, String> metaData) {
		this.metaData = metaData;
	}
	public final boolean isTestMode() {
		return testMode;
	}
	public final void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}
}
