// Stand-in for the Millennial Media SDK (outside code): a plain view keeping what it was given.
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {

	private final String apid;
	private final String adType;
	private final int refreshInterval;
	private final Hashtable<String, String> metaData;
	private int adCalls = 0;

	public MMAdView(Activity context, String apid, String adType, int refreshInterval, Hashtable<String, String> metaData) {
		super(context);
		this.apid = apid;
		this.adType = adType;
		this.refreshInterval = refreshInterval;
		this.metaData = metaData;
	}

	/** There is no ad network here: a request is only counted. */
	public void callForAd() {
		adCalls++;
	}

	public String getApid() {
		return apid;
	}

	public String getAdType() {
		return adType;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	public Hashtable<String, String> getMetaData() {
		return metaData;
	}

	public int getAdCalls() {
		return adCalls;
	}
}
