/*
 * Chooses a WebView fix once, at class load, from the SDK level: a software layer on 11 and above,
 * a no-op below; fix delegates to that choice.
 */
package com.cyvotia.app808174.util;

import android.os.Build;
import android.webkit.WebView;

public class WebViewFixer {
	
	static IWebViewFix fixer;
	
	static {
		if(Build.VERSION.SDK_INT >= 11) {
			fixer = new Api11WebViewFix();
		}
		else {
			fixer = new Api7WebViewFix();
		}
	}
	
	public static void fix(WebView webView) {
		fixer.fix(webView);
	}
}
