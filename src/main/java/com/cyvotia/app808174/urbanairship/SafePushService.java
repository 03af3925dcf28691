/*
 * Push service that loads the app configuration before delegating to the Urban Airship
 * PushService, and skips the start when the key or secret is empty. Exceptions from config
 * loading, from the start itself and from destroy are logged as warnings, not propagated.
 */
package com.cyvotia.app808174.urbanairship;

import android.content.Intent;
import android.util.Log;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.config.AppConfig;
import com.cyvotia.app808174.util.StringUtils;
import com.urbanairship.push.PushService;

@Deprecated
public class SafePushService extends PushService {

	public SafePushService() {
		super();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		String key = null;
		String secret = null;
		try {
			// The config system is initialized with this service as context before the app config
			// is read. If this throws, key and secret stay null and the empty check below skips
			// the start.
			SystemManager.getInstance().getConfigSystem().onCreate(this);
			AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
			key = appConfig.getUrbanAirshipKey();
			secret = appConfig.getUrbanAirshipSecret();
		}
		catch(Exception e) {
			Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
		} 
		
		
		if  (StringUtils.isEmpty(key) || StringUtils.isEmpty(secret)){
			Log.w("CyvoTia", "Skipping UrbanAirship Service start");
		}
		else {
			try {
				super.onStart(intent, startId);
			}
			catch(Exception e) {
				Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
			}
		}
	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
		}
		catch(Exception e) {
			Log.w("CyvoTia", "Failed to destroy UrbanAirship Service", e);
		}
	}
	
}
