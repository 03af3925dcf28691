/*
 * Shows a username and password form, posts the entered credentials to a URL passed in by the
 * starting intent, and moves to MainActivity on success. Clicking submit opens a progress dialog
 * and starts a LoginAsyncTask whose callback runs on the UI thread. On failure the callback stores
 * the error code and shows a failure dialog built from it. The URL and the last error code are
 * saved across recreation. Submission is enabled only while both fields hold non-blank text.
 */
package com.cyvotia.app808174.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app808174.IOperationCallback;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.UiExtra;
import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.activity.MainActivity;
import com.cyvotia.app808174.util.ConnectionUtils;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {
	
	/**
	 * Ids of the managed dialogs built in onCreateDialog.
	 */
	private static final int PROGRESS_DIALOG_ID = 0;
	private static final int FAILURE_OUTCOME_DIALOG_ID = 1;
	
	private String url;
	private boolean allowUntrustedSslCertificates;
	private EditText usernameField;
	private EditText passwordField;
	private Button submissionButton;
	/**
	 * Last failure code from LoginAsyncTask, read by onCreateDialog when it builds the failure
	 * dialog; it is 0 until a failure occurs.
	 */
	private int errorCode;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A fresh launch must carry the URL extra, while a recreated activity takes it from the
        // saved state instead.
        if (savedInstanceState == null) {
        	Intent receivedIntent = getIntent();
            if (receivedIntent.hasExtra(UiExtra.URL))
            	url = receivedIntent.getStringExtra(UiExtra.URL);
            else
            	throw new InvalidParameterException();
        }
        else {
        	url = savedInstanceState.getString(UiExtra.URL);
        	errorCode = savedInstanceState.getInt("errorCode");
        }
        
        // Rejects a missing or blank URL on either path, e.g. an extra holding "  ".
        if (!(url != null && url.trim().length() != 0))
        	throw new InvalidParameterException();
        
        allowUntrustedSslCertificates = SystemManager.getInstance().getConfigSystem().getAppConfig().getAllowUntrustedSslCertificates();
        
        setContentView(R.layout.login_activity);
        
        usernameField = (EditText) findViewById(R.id.login_activity_username_field);
        passwordField = (EditText) findViewById(R.id.login_activity_password_field);
        submissionButton = (Button) findViewById(R.id.login_activity_submission_button);
        TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// nothing to do
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// nothing to do
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String username = usernameField.getText().toString();
				String password = passwordField.getText().toString();
				// Mirrors the blank checks in the LoginAsyncTask constructor, so an enabled button
				// never leads to that constructor throwing.
				if (username != null && username.trim().length() != 0 && password != null && password.trim().length() != 0)
					submissionButton.setEnabled(true);
				else
					submissionButton.setEnabled(false);
			}
		};
		// One watcher serves both fields because it rereads both on every change.
		usernameField.addTextChangedListener(watcher);
		passwordField.addTextChangedListener(watcher);
		
        submissionButton.setOnClickListener(new Button.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				IOperationCallback callback = new IOperationCallback() {
					
					@Override
					public void onOperationSucceeded() {
						Intent i = new Intent(LoginActivity.this, MainActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);							// no transition animation
						startActivity(i);
						LoginActivity.this.finish();
						
						// Called right after finish so the closing transition is suppressed as
						// well.
						overridePendingTransition(0, 0);
					}
					
					@Override
					public void onOperationFailed(int errorCode) {
						if (errorCode == LoginAsyncTask.INVALID_CREDENTIALS_ERROR_CODE)			// only empty the password field if
							passwordField.setText("");											// an invalid credentials error occurred
						
						LoginActivity.this.errorCode = errorCode;
						// The progress dialog opened on click is dropped only here, on the failure
						// path.
						removeDialog(PROGRESS_DIALOG_ID);
						removeDialog(FAILURE_OUTCOME_DIALOG_ID);								// rebuild so the current error is shown
						showDialog(FAILURE_OUTCOME_DIALOG_ID);
					}
				};
				
				// Opened before the task starts, so it is up before any callback can arrive.
				showDialog(PROGRESS_DIALOG_ID);
				String username = usernameField.getText().toString();
				String password = passwordField.getText().toString();
				LoginAsyncTask task = new LoginAsyncTask(url, username, password, callback);
				// Only in this case is the default client replaced, with one from ConnectionUtils.
				if (allowUntrustedSslCertificates)
					task.setClient(ConnectionUtils.createHttpClient());
				// An AsyncTask runs only once, so each click builds a new task.
				task.execute();
			}
		});
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString(UiExtra.URL, url);
		// Saved so that a failure dialog restored after recreation is built again with the same
		// message.
		outState.putInt("errorCode", errorCode);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg;
		
		switch (id) {
		case PROGRESS_DIALOG_ID:
			ProgressDialog pdlg = new ProgressDialog(this);
			
			pdlg.setMessage(getString(R.string.login_activity_progress_dialog_notification));
			// Not cancelable, so back cannot hide it while the request is in flight.
			pdlg.setCancelable(false);
			pdlg.setIndeterminate(true);
			
			dlg = pdlg;
			
			break;

		case FAILURE_OUTCOME_DIALOG_ID:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			// The message comes from errorCode at creation time, which is why the failure path
			// removes this dialog before showing it again.
			builder.setCancelable(false)
				   .setMessage(convertToNotification(errorCode))
				   .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int id) {
						   dialog.dismiss();
					   }
				   });
			dlg = builder.create();
			
			break;
			
		default:
			dlg = null;
		}
		
		return dlg;
	}
	
	/**
	 * Maps a LoginAsyncTask error code to its message string; 0 or any unlisted code gets the
	 * general message.
	 */
	private String convertToNotification(int errorCode) {
		String notification;
		
		switch (errorCode) {
		case LoginAsyncTask.INVALID_CREDENTIALS_ERROR_CODE:
			notification = getString(R.string.login_activity_invalid_credentials_error_notification);
			break;
		
		case LoginAsyncTask.SERVER_ERROR_CODE:
			notification = getString(R.string.login_activity_server_error_notification);
			break;
			
		case LoginAsyncTask.SECURE_CONNECTION_ERROR_CODE:
			notification = getString(R.string.login_activity_secure_connection_error_notification);
			break;			

		case LoginAsyncTask.NETWORK_ERROR_CODE:
			notification = getString(R.string.login_activity_network_error_notification);
			break;
			
		default:
			notification = getString(R.string.login_activity_general_error_notification);
		}

		return notification;
	}
}
