// Stand-in for the Millennial Media SDK (outside code): a plain, empty ad view.
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {

	public MMAdView(Activity context, String apid, String adType, int refreshInterval, Hashtable<String, String> metaData) {
		super(context);
	}

	/** There is no ad network here: a request shows nothing. */
	public void callForAd() {
	}
}
