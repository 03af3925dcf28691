/*
 * Posts a message as a multipart HTTP form on a background thread and reports the outcome to a
 * callback on the UI thread. The constructor checks the URL and message, setClient may swap the
 * HTTP client before execute, doInBackground builds and sends the form and records an error code
 * on failure, and onPostExecute passes either success or that code to the callback. The codes are
 * the public constants that callers turn into user messages.
 */
package com.cyvotia.app808174.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app808174.IOperationCallback;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.config.AppConfig;
import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.util.ConnectionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Message Postage AsyncTask.
 * This task sends a POST request to the specific server with the POST data containing
 * an encoded Text Message and an optional Attachment Picture.
 */
public class MessagePostageAsyncTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Failure codes for IOperationCallback.onOperationFailed: 1 a non-success HTTP status, 2 an
     * SSL failure, 3 any other protocol or I/O failure, 4 a missing attachment file.
     */
    public static final int SERVER_ERROR_CODE = 1;
    public static final int SECURE_CONNECTION_ERROR_CODE = 2;
    public static final int NETWORK_ERROR_CODE = 3;
    public static final int ATTACHMENT_PICTURE_ERROR_CODE = 4;

    private final String url;
    private final String message;
    private final File attachmentPictureFile;
    private final IOperationCallback callback;

    /**
     * Written in doInBackground only on failure and read in onPostExecute.
     */
    private int errorCode;
    /**
     * A new DefaultHttpClient per task unless setClient replaces it; either way its connection
     * manager is shut down after the one request.
     */
    private HttpClient client = new DefaultHttpClient();

    public MessagePostageAsyncTask(String url,
            String message,
            File attachmentPictureFile,
            IOperationCallback callback) {
        // A blank URL or message, for example " ", throws; a null attachment just means no photo
        // part, and a null callback means nothing is reported.
        if (url == null || url.trim().length() == 0
                || message == null || message.trim().length() == 0) {
            throw new InvalidParameterException();
        }

        this.url = url;
        this.message = message;
        this.attachmentPictureFile = attachmentPictureFile;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean didMessagePostageSucceed = false;

        try {
            // Device id, app name and app id come from the app config and go with every message as
            // form fields, the id as decimal text.
            AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
            String deviceID = appConfig.getDeviceID();
            String appName = appConfig.getAppName();
            String appID = Integer.toString(appConfig.getAppID());
            HttpPost post = new HttpPost(url);
            MultipartEntity entity = new MultipartEntity();

            entity.addPart("device_id", new StringBody(deviceID));
            entity.addPart("application_id", new StringBody(appID));
            entity.addPart("application_name", new StringBody(appName));
            entity.addPart("message", new StringBody(message));

            // The photo part is added only when an attachment was given.
            if (attachmentPictureFile != null) {
                entity.addPart("photo", new FileBody(attachmentPictureFile));
            }

            post.setEntity(entity);

            LogSystem.getLogger().debug(String.format(
                    "started submitting a message through HTTP POST (URL=%s)",
                    url));

            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            // ConnectionUtils.verifyRawResponseSuccess decides success from the status code alone.
            if (ConnectionUtils.verifyRawResponseSuccess(statusCode)) {
                didMessagePostageSucceed = true;

                LogSystem.getLogger().debug(String.format(
                        "a message was successfully delivered (StatusCode=%s)",
                        statusCode));
            } else {
                errorCode = SERVER_ERROR_CODE;
                LogSystem.getLogger().debug(String.format(
                        "message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)",
                        statusCode));
            }
        } catch (UnsupportedEncodingException e) {
            // StringBody can throw this for its charset; it is rethrown unchecked instead of
            // becoming an error code, so onPostExecute and the callback are not reached.
            throw new RuntimeException(e);
        } catch (ClientProtocolException e) {
            // ClientProtocolException and UnsupportedEncodingException are IOException subclasses,
            // so they must be caught before the general handler; a protocol error is reported as a
            // network error.
            didMessagePostageSucceed = false;
            errorCode = NETWORK_ERROR_CODE;
            LogSystem.getLogger().debug(String.format(
                    "a ClientProtocolException occurred while sending a message: %s",
                    e.getMessage()));
        } catch (IOException e) {
            didMessagePostageSucceed = false;
            // SSLException and FileNotFoundException are told apart by type inside the IOException
            // handler; anything else counts as a network error.
            if (e instanceof SSLException) {
                errorCode = SECURE_CONNECTION_ERROR_CODE;
                LogSystem.getLogger().debug(String.format(
                        "an SSLException occurred while sending a message: %s",
                        e.getMessage()));
            } else if (e instanceof FileNotFoundException) {
                errorCode = ATTACHMENT_PICTURE_ERROR_CODE;
                LogSystem.getLogger().debug(String.format(
                        "a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s",
                        e.getMessage()));
            } else {
                errorCode = NETWORK_ERROR_CODE;
                LogSystem.getLogger().debug(String.format(
                        "an IOException occurred while sending a message: %s",
                        e.getMessage()));
            }
        } finally {
            // Closes the connection, whose response body is not read.
            client.getConnectionManager().shutdown();
        }

        return didMessagePostageSucceed;
    }

    @Override
    protected void onPostExecute(Boolean didMessagePostageSucceed) {
        if (callback != null) {
            // A true result reports success; otherwise the callback gets the code recorded in
            // doInBackground.
            if (didMessagePostageSucceed) {
                callback.onOperationSucceeded();
            } else {
                callback.onOperationFailed(errorCode);
            }
        }
    }

    /**
     * Takes effect only if called before execute; the given client is shut down when the request
     * ends, so each client serves a single task.
     */
    public void setClient(HttpClient client) {
        this.client = client;
    }
}
