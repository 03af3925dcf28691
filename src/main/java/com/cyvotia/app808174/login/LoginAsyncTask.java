/*
 * Posts a username and password as a form to the login URL off the UI thread. It then reads a JSON
 * reply whose "authenticated" flag decides success and reports the outcome to an optional
 * callback. Every failure leaves one of four error codes in errorCode, which onPostExecute passes
 * on. A different HttpClient can be swapped in before execute.
 */
package com.cyvotia.app808174.login;

import android.os.AsyncTask;

import com.cyvotia.app808174.IOperationCallback;
import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.util.ConnectionUtils;
import com.cyvotia.app808174.util.JSONUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class LoginAsyncTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Codes handed to onOperationFailed; LoginActivity maps each one to a message.
	 */
	public static final int INVALID_CREDENTIALS_ERROR_CODE = 1;
	public static final int SERVER_ERROR_CODE = 2;
	public static final int SECURE_CONNECTION_ERROR_CODE = 3;
	public static final int NETWORK_ERROR_CODE = 4;

	/**
	 * Replaced through setClient, which has effect only if called before execute.
	 */
	private HttpClient client = new DefaultHttpClient();
	
	private int errorCode;
	private final String url;
	private final String username;
	private final String password;
	private final IOperationCallback callback;
	
	public LoginAsyncTask(String url, String username, String password, IOperationCallback callback) {
		// Blank means empty after trim, so "  " is rejected just like null.
		if (url == null || url.trim().length() == 0 || username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0)
			throw new InvalidParameterException();
		
		this.url = url;
		this.username = username;
		this.password = password;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean didLoginSucceed;
		
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("username", username));
			nameValuePairs.add(new BasicNameValuePair("password", password));
	
			HttpPost post = new HttpPost(url);
			// Its encoding exception is an IOException, so it ends in the outer handler as a
			// network error.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
			post.setEntity(entity);

			LogSystem.getLogger().debug(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			// A non-success status counts as a server error, and the body is not read.
			if (ConnectionUtils.verifyRawResponseSuccess(statusCode)) {
				LogSystem.getLogger().debug(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
				
				try {
					InputStream inStream = response.getEntity().getContent();
					// A false flag means the server rejected the credentials. Any non-IO exception
					// while reading or parsing the body falls into the second catch below as a
					// server error.
					boolean didAuthenticationSucceed = JSONUtils.read(inStream).getBoolean("authenticated");
					if (didAuthenticationSucceed) {
						didLoginSucceed = true;
						LogSystem.getLogger().debug("login succeeded");
					}
					else {
						didLoginSucceed = false;
						errorCode = INVALID_CREDENTIALS_ERROR_CODE;
						LogSystem.getLogger().debug("login failed due to invalid credentials");
					}
				} catch (IOException e) {
					didLoginSucceed = false;
					errorCode = SERVER_ERROR_CODE;
					LogSystem.getLogger().debug("login failed because the server response content could not be represented as a stream of data");
				} catch (Exception e) {
					didLoginSucceed = false;
					errorCode = SERVER_ERROR_CODE;
					LogSystem.getLogger().debug("login failed because the server response is not in the correct JSON format");
				}
			}
			else {
				didLoginSucceed = false;
				errorCode = SERVER_ERROR_CODE;
				LogSystem.getLogger().debug(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
			}
		} catch (ClientProtocolException e) {
			didLoginSucceed = false;
			errorCode = NETWORK_ERROR_CODE;
			LogSystem.getLogger().debug(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
		} catch (IOException e) {
			didLoginSucceed = false;
			// SSL failures, such as a rejected certificate, get their own code; every other
			// transport failure counts as a network error.
			if (e instanceof SSLException) {
				errorCode = SECURE_CONNECTION_ERROR_CODE;
				LogSystem.getLogger().debug(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
			}
			else {
				errorCode = NETWORK_ERROR_CODE;
				LogSystem.getLogger().debug(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
			}
		}
		
		// errorCode is meaningful only when this is false.
		return didLoginSucceed;
	}
	
	@Override
	protected void onPostExecute(Boolean didLoginSucceed) {
		// A null callback is allowed; the outcome is then dropped.
		if (callback != null) {
			if (didLoginSucceed)
				callback.onOperationSucceeded();
			else
				callback.onOperationFailed(errorCode);
		}		
	}
	
	/**
	 * Must be called before execute; LoginActivity uses it when the app config allows untrusted
	 * SSL certificates.
	 */
	public void setClient(HttpClient client) {
		this.client = client;
	}
}
