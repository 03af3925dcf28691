/*
 * Sends sessions as HTTP GET calls to a download URL or an open URL, both built by init from the
 * app config and system config. init must run before send. When sessions are disabled or no host
 * is set, init turns sending off, and send then reports success without any network call. A
 * non-200 reply makes send return false, and exceptions propagate after the client is shut down.
 */
package com.cyvotia.app808174.session.transport;

import android.content.Context;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.config.AppConfig;
import com.cyvotia.app808174.session.ISessionTransport;
import com.cyvotia.app808174.session.Session;
import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.util.HashUtils;
import com.cyvotia.app808174.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlSessionTransport implements ISessionTransport {
	/**
	 * Stays true unless init disables sending; send reads it to decide whether to skip the
	 * request.
	 */
	private boolean sendOk = true;
	private String downloadUrl;
	private String openUrl;
	
	public void init(Context context) {
		AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();

		if (!SystemManager.getInstance().getConfigSystem().getSysConfig()
				.getBooleanProperty("session.enabled", true) || StringUtils.isNull(appConfig.getCyvotiaHost())) {
			sendOk = false;
		} else {
			String secret = "YOUR_MD5_SECRET";
			String deviceId = appConfig.getDeviceID();
			int appId = appConfig.getAppID();
			String buildId = appConfig.getBuildID();

			String preMd5 = secret + deviceId + appId;
			// The key k is the uppercased MD5 of the secret, device id and app id joined as
			// strings with no separators.
			String hash = HashUtils.getMd5Hash(preMd5).toUpperCase();

			// Example: the host plus the default root, with device D, app 7 and build B, gives
			// host/analytics/log_application_new_user?udid=D&app=7&build=B&k=HASH; the values are
			// appended unencoded.
			downloadUrl = appConfig.getCyvotiaHost() + SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("download.url.root", "/analytics/log_application_new_user") +
						"?udid=" + deviceId +
						"&app=" + appId +
						"&build=" + buildId +
						"&k=" + hash;
			
			openUrl = appConfig.getCyvotiaHost() + SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("session.url.root", "/analytics/log_application_session") +
			"?udid=" + deviceId +
			"&app=" + appId +
			"&build=" + buildId +
			"&k=" + hash;
		}
	}
	
	public boolean send(Context context, Session session) throws Exception {
		boolean result = true;
		if (sendOk) {
			DefaultHttpClient httpclient = null;

			try {
				httpclient = new DefaultHttpClient();
				
				String url = openUrl;
				
				// Only DOWNLOAD picks the download URL; every other type uses the open URL.
				switch(session.getSessionType()) {
					case DOWNLOAD:
						url = downloadUrl;
						break;
					default:
						// Defaults to open
						url = openUrl;
						break;
				}

				LogSystem.getLogger().info("Calling session api [" + url + "]");

				HttpGet httpget = new HttpGet(url);

				HttpResponse response = httpclient.execute(httpget);

				Integer statusCode = response.getStatusLine().getStatusCode();

				if (statusCode != 200) {
					LogSystem.getLogger().warn("Session api responded with [" + statusCode + "].  Session will be queued");
					// Returning false reports the session as not delivered.
					result = false;
				}
			} finally {
				// Runs even when execute throws, so connections are released before the exception
				// leaves send.
				httpclient.getConnectionManager().shutdown();
			}
		}

		return result;
	}

}
