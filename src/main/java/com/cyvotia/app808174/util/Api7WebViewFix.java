/*
 * No-op WebView fix that WebViewFixer picks for SDK levels below 11.
 */
package com.cyvotia.app808174.util;

import android.webkit.WebView;

public class Api7WebViewFix implements IWebViewFix {
	
	@Override
	public void fix(WebView view) {
		//Noop
	}

}
