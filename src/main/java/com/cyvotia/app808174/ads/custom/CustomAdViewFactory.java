/*
 * Shows a custom ad from a bundled asset page. createAdView builds a JavaScript-enabled WebView,
 * and triggerAdUpdate loads CUSTOM_AD_URL into it. A CustomAdViewClient is attached only when a
 * callback is given, so success or failure comes from the page load.
 */
package com.cyvotia.app808174.ads.custom;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app808174.ads.IAdUpdateCallback;
import com.cyvotia.app808174.ads.IAdViewFactory;
import com.cyvotia.app808174.util.WebViewFixer;

import java.security.InvalidParameterException;

public class CustomAdViewFactory implements IAdViewFactory<Object, WebView> {

	public static final String CUSTOM_AD_URL = "file:///android_asset/custom_ad_tag.html";

	public WebView createAdView(Activity parentActivity,
			View immutableParentView) {
		if (parentActivity == null)
			throw new InvalidParameterException();

		WebView adView = new WebView(parentActivity);
		WebViewFixer.fix(adView);
		adView.getSettings().setJavaScriptEnabled(true);

		return adView;
	}

	public void triggerAdUpdate(WebView adView, IAdUpdateCallback callback) {
		// Unlike the AdUpon factory, a null view is rejected with an exception rather than
		// ignored.
		if (adView == null)
			throw new InvalidParameterException();

		if (callback != null) {
			WebViewClient wClient = new CustomAdViewClient(callback,
					adView.getContext());
			adView.setWebViewClient(wClient);
		}
		// Without a callback, the view keeps whatever WebViewClient it already had.
		adView.loadUrl(CUSTOM_AD_URL);
	}

	public boolean isSupported() {
		return true;
	}

}
