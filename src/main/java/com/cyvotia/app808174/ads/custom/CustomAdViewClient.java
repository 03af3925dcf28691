/*
 * Relays WebView page events to an IAdUpdateCallback and opens ad links outside the WebView. The
 * isBasicDataLoaded flag lets only the first page-finished or error event report, so one client
 * instance reports one outcome.
 */
package com.cyvotia.app808174.ads.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app808174.ads.IAdUpdateCallback;

public class CustomAdViewClient extends WebViewClient {

	boolean isBasicDataLoaded = false;
	private final IAdUpdateCallback callback;
	private final Context activityContext;

	public CustomAdViewClient(IAdUpdateCallback callback, Context activityContext) {
		this.callback = callback;
		this.activityContext = activityContext;
	}

	/**
	 * Called when custom ad has a link
	 */
    @Override
    public boolean shouldOverrideUrlLoading(WebView v, String url) {
        // Every navigation from the ad page becomes an ACTION_VIEW intent started from the stored
        // context. Returning true stops the WebView from loading the link itself.
        Intent intentToPass = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activityContext.startActivity(intentToPass);
        return true;
    }
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (!isBasicDataLoaded) {
			isBasicDataLoaded = true;
			callback.onAdUpdateSucceeded();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (!isBasicDataLoaded) {
			isBasicDataLoaded = true;
			callback.onAdUpdateFailed(errorCode, description);
		}
	}
}
