/*
 * Switches a WebView to software layer rendering, for SDK 11 and above.
 */
package com.cyvotia.app808174.util;

import android.webkit.WebView;

public class Api11WebViewFix implements IWebViewFix {

	@Override
	public void fix(WebView view) {
		view.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	}

}
