/*
 * Sends every navigation inside a WebView to one of four handlers, chosen by URL scheme. It always
 * returns true, so the WebView itself loads nothing; even ordinary links go to linkHandler.
 */
package com.cyvotia.app808174.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewMediaLinkInterceptor extends WebViewClient {

	public interface MediaLinkInterceptorHandler {
		public void handleUrl(String url);
	}

	private MediaLinkInterceptorHandler audioHandler;
	private MediaLinkInterceptorHandler videoHandler;
	private MediaLinkInterceptorHandler mapHandler;
	private MediaLinkInterceptorHandler linkHandler;

	/**
	 * Every handler must be non-null, because shouldOverrideUrlLoading calls the chosen one
	 * without checking.
	 */
	public WebViewMediaLinkInterceptor(MediaLinkInterceptorHandler audioHandler, MediaLinkInterceptorHandler videoHandler, MediaLinkInterceptorHandler mapHandler, MediaLinkInterceptorHandler linkHandler) {
		super();
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.linkHandler = linkHandler;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Matching ignores case and surrounding whitespace, but each handler still receives the
		// original url unchanged.
		String testUrl = url.toLowerCase().trim();
		if (testUrl.startsWith("playaudio://")) {
			audioHandler.handleUrl(url);
		} else if (testUrl.startsWith("playvideo://")) {
			videoHandler.handleUrl(url);
		} else if (testUrl.startsWith("showmap://")) {
			mapHandler.handleUrl(url);
		} else {
			linkHandler.handleUrl(url);
		}
		return true;
	}

}
