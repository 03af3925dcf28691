/*
 * Opens a URL in whichever installed activity handles an ACTION_VIEW intent for it. Both launch
 * methods build the intent through getIntentForLink, and when it returns null they start nothing
 * and return false.
 */
package com.cyvotia.app808174.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebUtils {
	
	public boolean goToLink(Context source, String item_url) {
		Intent intent = getIntentForLink(source, item_url);
		if (intent != null) {
			source.startActivity(intent);
			return true;
		}
		return false;
	}
	
	public boolean goToLinkForResult(Activity source, String item_url, int requestCode) {
		Intent intent = getIntentForLink(source, item_url);
		if (intent != null) {
			source.startActivityForResult(intent, requestCode);
			return true;
		}
		return false;
	}
	
	public Intent getIntentForLink(Context source, String item_url) {
		Uri uriUrl = Uri.parse(item_url);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uriUrl);
		
		// Checking resolution first avoids an ActivityNotFoundException from startActivity when no
		// app handles this URI.
		if(intent.resolveActivity(source.getPackageManager()) != null)
			return intent;
		
		return null;
	}
}
