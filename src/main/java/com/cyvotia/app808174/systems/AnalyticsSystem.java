/*
 * Connects the app lifecycle to two analytics libraries. Crittercism is initialised once on
 * creation with credentials and app metadata from config. FlurryAgent sessions are opened in
 * onStart and closed in onStop, and only these Flurry paths check the flurry.enabled property
 * through isEnabled. The validSession flag is set when a session starts and cleared when it ends,
 * and it gates reportError so errors are sent only inside an open session.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.config.AppConfig;
import com.cyvotia.app808174.config.SystemConfig;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.util.ErrorUtils;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsSystem extends BaseSystem {

	private static final AnalyticsSystem instance = new AnalyticsSystem();

	public static final AnalyticsSystem getInstance()
	{
		return instance;
	}

	private String flurryId = null;

	/**
	 * True only between a successful onStart and the matching onStop while Flurry is enabled.
	 */
	private boolean validSession = false;

	public AnalyticsSystem() {
	}

	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		getFlurryId();
		initCrittercism(context);
		return true;
	}

	protected void initCrittercism(Context context) {
		
		String id = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.id");
		String key = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.key");
		String secret = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.secret");
		
		Crittercism.init(context.getApplicationContext(), id, key, secret);
		try {
			AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
			int appID = appConfig.getAppID();
			// Metadata is attached only for a positive app id. Any failure while building or
			// sending it goes to ErrorHandler instead of aborting creation.
			if (appID > 0) {
				JSONObject metaData = new JSONObject();
		        metaData.put("APP_ID", String.valueOf(appID));
		        metaData.put("BUILD_ID", appConfig.getBuildID());
		        metaData.put("USER_ID", appConfig.getUser());
		        
		        metaData.put("Display name", appConfig.getAppName());
		        metaData.put("Revision", appConfig.getVersion());
				
		        Crittercism.setMetadata(metaData);		        
			}

		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}


	public final void reportError(Throwable t) {
		if (isEnabled() && validSession) {
			String message = t.getMessage();
			if (null == message) {
				// An exception without a message is reported under its simple class name, so a
				// bare NullPointerException is sent as "NullPointerException".
				message = t.getClass().getSimpleName();
			}
			FlurryAgent.onError(message, ErrorUtils.stackTraceToString(t, 255), t.getClass().getSimpleName());
		}
	}
	
	public void recordAppSession() {
		AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
		int id = config.getAppID();
		// No session event is logged when the app id is zero or less.
		if (id > 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("APP_ID", String.valueOf(id));
			params.put("BUILD_ID", config.getBuildID());
			params.put("USER_ID", config.getUser());
			
			params.put("Display name", config.getAppName());
			params.put("Revision", config.getVersion());
			FlurryAgent.logEvent("SESSION", params);
		}
	}

	@Override
	public void onStart(Context context) throws Exception {
		super.onStart(context);

		if (isEnabled()) {
			LogSystem.getLogger().info("Flurry start session");

			FlurryAgent.setContinueSessionMillis(10000);
			FlurryAgent.onStartSession(context, getFlurryId());

			recordAppSession();

			// Set after the session event, so reportError stays silent if starting the session
			// throws.
			validSession = true;
		}
	}

	@Override
	public void onStop(Context context) throws Exception {
		super.onStop(context);

		if (isEnabled() && validSession) {
			LogSystem.getLogger().info("Flurry end session");

			FlurryAgent.onEndSession (context);
			validSession = false;
		}
	}

	private final String getFlurryId()
	{
		if (null == flurryId)
		{
			// Read lazily. A null property leaves the field null, so it is read again on the next
			// call.
			flurryId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("flurry.id");
		}
		return flurryId;
	}

	private final boolean isEnabled() {
		SystemConfig cfg = SystemManager.getInstance().getConfigSystem().getSysConfig();
		// Reports disabled while the system config has not been loaded yet.
		return null != cfg ? cfg.getBooleanProperty("flurry.enabled", true) : false;
	}


}
