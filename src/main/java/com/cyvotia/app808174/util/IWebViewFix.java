/*
 * Applies a platform-specific adjustment to a WebView; WebViewFixer picks the implementation.
 */
package com.cyvotia.app808174.util;

import android.webkit.WebView;

public interface IWebViewFix {

	void fix(WebView view);
	
}
