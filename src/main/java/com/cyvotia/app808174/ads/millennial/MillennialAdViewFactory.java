/*
 * Builds Millennial Media MMAdView banners from app and system config. getExtras gathers the app
 * id, ad type and size metadata into a MillennialExtras, and createAdView passes them to the
 * MMAdView constructor. triggerAdUpdate then requests an ad.
 */
package com.cyvotia.app808174.ads.millennial;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.ads.IAdUpdateCallback;
import com.cyvotia.app808174.ads.IAdViewFactory;
import com.cyvotia.app808174.config.SystemConfig;
import com.cyvotia.app808174.util.DisplayUtils;
import com.cyvotia.app808174.util.UIUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public class MillennialAdViewFactory implements IAdViewFactory<MillennialExtras, MMAdView> {

	public MMAdView createAdView(Activity parentActivity,
			View immutableParentView) {
		MillennialExtras extras= getExtras();
		
		MMAdView adView= new MMAdView(parentActivity, extras.getAppId(), extras.getAdType(), extras.getRefreshInterval(), extras.getMetaData());			
		// Assigns the view id that UIUtils derives from the parent view.
		adView.setId(UIUtils.getNextViewId(immutableParentView));
		
		return adView;
	}
	
	private MillennialExtras getExtras () {
		MillennialExtras extras= new MillennialExtras();
		
		SystemConfig sysConfig= SystemManager.getInstance().getConfigSystem().getSysConfig();
		// When the keys are missing, the ad type defaults to MMBannerAdBottom and the raw height
		// to 53.
		String adType= sysConfig.getStringProperty("ads.millennial.type", "MMBannerAdBottom");
		int height= sysConfig.getIntProperty("ads.raw.height", 53);
		
		// The app's ad tag serves as the Millennial app id.
		String appID= SystemManager.getInstance().getConfigSystem().getAppConfig().getAdTag();
		extras.setAppId(appID);
		extras.setAdType(adType);
		extras.setTestMode(true);
		
		Hashtable<String, String> hashtable= new Hashtable<String, String>();
		// Width comes from the screen width in pixels and height from the configured raw height.
		// Both are converted by DisplayUtils.getDIP and stored as strings.
		hashtable.put("width", String.valueOf(DisplayUtils.getDIP(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().widthPixels)));
		hashtable.put("height", String.valueOf(DisplayUtils.getDIP(height)));
		extras.setMetaData(hashtable);
		
		return extras;	
	}

	public void triggerAdUpdate(MMAdView adView,
			IAdUpdateCallback callback) {		
		// Success is reported right after callForAd is issued, not when an ad arrives, so the
		// callback never receives a failure from this factory.
		adView.callForAd();
		
		if (callback != null) {
			callback.onAdUpdateSucceeded();
		}
	}

	public boolean isSupported() {
		// Returns false from API level 16 upward, so callers that check isSupported skip this
		// network there.
		return Build.VERSION.SDK_INT < 16;
	}
}
