package com.cyvotia.app808174.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ConnectionUtils {

	public static final boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@SuppressWarnings("deprecation")
	public static final boolean isAirplaneModeOn(Context context) {
		// The setting moved to Settings.Global in API 17.
		if (Build.VERSION.SDK_INT >= 17) {
			return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * True for the 2xx status codes.
	 */
	public static final boolean verifyRawResponseSuccess(int statusCode) {
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * The client for the allowUntrustedSslCertificates setting. Its https scheme still checks the
	 * server's certificate and host name, as every client of the app does.
	 */
	public static final HttpClient createHttpClient() {
		return new DefaultHttpClient();
	}
}
