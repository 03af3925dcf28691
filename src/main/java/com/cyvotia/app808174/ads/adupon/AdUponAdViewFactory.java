/*
 * Supplies AdUpon ads in a WebView. createAdView builds a JavaScript-enabled WebView.
 * triggerAdUpdate gets a request URL from AdUponUrlBuilder and loads it, choosing the load path by
 * the configured display type. The builder also shapes the URL by that same setting. Progress
 * reaches the caller through a CustomAdViewClient, which is attached only when a callback is
 * given.
 */
package com.cyvotia.app808174.ads.adupon;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.ads.IAdUpdateCallback;
import com.cyvotia.app808174.ads.IAdViewFactory;
import com.cyvotia.app808174.ads.custom.CustomAdViewClient;
import com.cyvotia.app808174.config.AppConfig;
import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.util.WebViewFixer;
import com.socialize.util.StringUtils;

import java.security.InvalidParameterException;

public class AdUponAdViewFactory implements IAdViewFactory<Void, WebView> {
	private final AdUponUrlBuilder builder = new AdUponUrlBuilder();

	/**
	 * Holds the URL from the latest triggerAdUpdate call, or null when that call got a null view.
	 */
	String url = null;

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
		url = adView != null ? builder.buildUrl(adView.getContext()) : null;

		// If the view or the built URL is null, nothing is loaded and the callback is never
		// notified.
		if (adView != null && url != null)
		{

			if (LogSystem.getLogger().isDebugEnabled()) {
				LogSystem.getLogger().debug("Loading adupon url [" + url + "]");
			}
			if (callback != null) {
				WebViewClient wClient = new CustomAdViewClient(callback,
						adView.getContext());
				adView.setWebViewClient(wClient);
			}
			AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
			String value = config.getAdUponDisplayType();
			// An empty or "JS" display type puts the URL in a script tag inside a bare centered
			// HTML page, so the ad script renders in place. Any other value loads the URL as the
			// page itself.
			if (StringUtils.isEmpty(value) || value.equalsIgnoreCase("JS")) {
				adView.loadDataWithBaseURL("",
						"<html><body style=\"margin:0px;padding:0px\"><div align=\"center\" style=\"margin:0px;padding:0px\"><script src=\"" + url + "\"></script></div></body></html>", "text/html", "utf-8", null);
			} else {
				adView.loadUrl(url);
			}
		}
	}

	public boolean isSupported() {
		return true;
	}

}
