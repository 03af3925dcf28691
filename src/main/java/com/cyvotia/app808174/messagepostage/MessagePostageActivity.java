/*
 * Lets the user type a message, optionally attach a picture from the gallery or the camera, and
 * post it to a URL given in the launching intent. onCreate reads the URL and wires up the editor
 * and two buttons. The attachment button opens a chooser dialog whose choice starts a camera or
 * gallery activity, and onActivityResult stores the resulting file in attachmentPictureFile. The
 * submit button shows a progress dialog and runs a MessagePostageAsyncTask, whose callback swaps
 * that dialog for a success or failure dialog. The URL, attachment path and last error code go
 * through the saved-instance bundle, so a recreated activity carries on with the same state.
 */
package com.cyvotia.app808174.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app808174.IOperationCallback;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.UiExtra;
import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.storage.StorageApiWrapper;
import com.cyvotia.app808174.util.ConnectionUtils;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * A Post Message UI.
 */
public class MessagePostageActivity extends BaseActivity {
    static {
        // Runs once when the class loads, before onCreate asks StorageApiWrapper whether
        // getExternalFilesDir can be used.
        StorageApiWrapper.prepare();
    }

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera result from a gallery pick.
     */
    private static final int CAMERA_PICTURE_REQUEST_CODE = 0;
    private static final int GALLERY_PICTURE_REQUEST_CODE = 1;
    /**
     * Dialog ids for showDialog and onCreateDialog; they only need to differ from each other, not
     * from the request codes above.
     */
    private static final int ATTACHMENT_DIALOG_ID = 2;
    private static final int PROGRESS_DIALOG_ID = 3;
    private static final int SUCCESS_OUTCOME_DIALOG_ID = 4;
    private static final int FAILURE_OUTCOME_DIALOG_ID = 5;
    /**
     * Every photo is written under this one name, so a new photo overwrites the previous one.
     */
    private static final String CAMERA_PICTURE_FILE_NAME = "camera_picture.jpg";
    private static final String ATTACHMENT_PICTURE_FILE_PATH_KEY = "attachment_picture_file_path";
    private static final String ERROR_CODE_KEY = "error_code";

    private EditText textEditor;
    private Button attachmentButton;
    private Button submissionButton;
    private ImageView attachmentPicturePresenceIndicator;
    /**
     * This is where the camera app is told to write; it is not sent unless a photo was actually
     * taken.
     */
    private File cameraPictureFile;
    /**
     * The file that will be sent, or null for no attachment; after a photo it is cameraPictureFile
     * itself, after a gallery pick it is the picked image's path.
     */
    private File attachmentPictureFile;
    /**
     * Last failure code from the task, kept so that onCreateDialog can rebuild the failure text,
     * including after recreation.
     */
    private int errorCode;
    private boolean allowUntrustedSslCertificates;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh launch takes the URL from the intent and throws without it; a recreated activity
        // restores the URL, attachment and error code from the bundle instead.
        if (savedInstanceState == null) {
            Intent receivedIntent = getIntent();
            if (receivedIntent.hasExtra(UiExtra.URL)) {
                url = receivedIntent.getStringExtra(UiExtra.URL);
            } else {
                throw new InvalidParameterException();
            }
        } else {
            url = savedInstanceState.getString(UiExtra.URL);
            String attachmentPictureFilePath = savedInstanceState.getString(ATTACHMENT_PICTURE_FILE_PATH_KEY);
            if (attachmentPictureFilePath != null) {
                attachmentPictureFile = new File(attachmentPictureFilePath);
            }
            errorCode = savedInstanceState.getInt(ERROR_CODE_KEY);
        }

        // A blank URL such as "  " is rejected in either case; the task constructor would also
        // reject it.
        if (url == null || url.trim().length() == 0) {
            throw new InvalidParameterException();
        }

        // Read once here and applied to every submission from this activity.
        allowUntrustedSslCertificates = SystemManager.getInstance().getConfigSystem().getAppConfig()
                .getAllowUntrustedSslCertificates();
        // Without getExternalFilesDir the app-specific folder is built by hand: for package p the
        // file becomes <external storage>/Android/data/p/files/camera_picture.jpg, with no
        // Pictures subfolder.
        if (StorageApiWrapper.isGetExternalFilesDirMethodAvailable()) {
            cameraPictureFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), CAMERA_PICTURE_FILE_NAME);
        } else {
            cameraPictureFile = new File(new File(
                Environment.getExternalStorageDirectory(),
                String.format("/Android/data/%s/files/", getPackageName())), CAMERA_PICTURE_FILE_NAME);
        }

        setContentView(R.layout.message_postage_activity);

        textEditor = (EditText)findViewById(R.id.message_postage_activity_text_editor);
        attachmentButton = (Button)findViewById(R.id.message_postage_activity_attachment_button);
        attachmentPicturePresenceIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
        submissionButton = (Button)findViewById(R.id.message_postage_activity_submission_button);

        textEditor.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Keeps submit disabled for empty or whitespace-only text, because
                // MessagePostageAsyncTask throws on a blank message; clearing the editor after a
                // successful post also disables it through this path.
                if (text == null || text.trim().length() == 0) {
                    submissionButton.setEnabled(false);
                } else {
                    submissionButton.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s,
                    int start,
                    int count,
                    int after) {
            }

            public void onTextChanged(CharSequence s,
                    int start,
                    int before,
                    int count) {
            }
        });

        attachmentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(ATTACHMENT_DIALOG_ID);
            }
        });

        submissionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Invoked from the task's onPostExecute on the UI thread, so it can touch dialogs
                // and views directly.
                IOperationCallback callback = new IOperationCallback() {
                    @Override
                    public void onOperationSucceeded() {
                        // The form is reset and the attachment dropped, but the camera file itself
                        // stays on disk until onDestroy.
                        removeDialog(PROGRESS_DIALOG_ID);
                        showDialog(SUCCESS_OUTCOME_DIALOG_ID);
                        textEditor.setText("");
                        attachmentPictureFile = null;
                        attachmentPicturePresenceIndicator.setVisibility(View.GONE);
                    }

                    @Override
                    public void onOperationFailed(int errorCode) {
                        // Stored before the dialog is shown because onCreateDialog reads this
                        // field to pick the text.
                        MessagePostageActivity.this.errorCode = errorCode;

                        removeDialog(PROGRESS_DIALOG_ID);
                        // showDialog reuses a dialog already built for an id, so the old failure
                        // dialog is removed first; otherwise a second failure with a different
                        // code would show the first code's text.
                        removeDialog(FAILURE_OUTCOME_DIALOG_ID);
                        showDialog(FAILURE_OUTCOME_DIALOG_ID);
                    }
                };

                // Not cancelable, so it stays until the callback removes it.
                showDialog(PROGRESS_DIALOG_ID);

                String message = textEditor.getText().toString();
                // The text and current attachment are captured now; changing them while the post
                // runs does not affect it.
                MessagePostageAsyncTask messagePostageAsyncTask =
                    new MessagePostageAsyncTask(url, message, attachmentPictureFile, callback);
                // With the config flag set, the task's default client is replaced before execute;
                // the task uses its client only in doInBackground.
                if (allowUntrustedSslCertificates) {
                    messagePostageAsyncTask.setClient(ConnectionUtils.createHttpClient());
                }

                messagePostageAsyncTask.execute();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(UiExtra.URL, url);
        // A missing key restores as null in onCreate, leaving no attachment.
        if (attachmentPictureFile != null) {
            outState.putString(ATTACHMENT_PICTURE_FILE_PATH_KEY, attachmentPictureFile.getPath());
        }
        outState.putInt(ERROR_CODE_KEY, errorCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super has handled back, this turns off the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Unknown ids match no case and return null.
        Dialog dlg = null;

        switch (id) {
            case ATTACHMENT_DIALOG_ID:
                dlg = getAttachmentDialog();
                break;
            case PROGRESS_DIALOG_ID:
                ProgressDialog progressDlg = new ProgressDialog(this);
                progressDlg.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
                progressDlg.setCancelable(false);
                progressDlg.setIndeterminate(true);
                dlg = progressDlg;
                break;
            case SUCCESS_OUTCOME_DIALOG_ID:
                String successNotification = getString(R.string.message_postage_activity_success_notification);
                dlg = getOutcomeDialog(successNotification);
                break;
            case FAILURE_OUTCOME_DIALOG_ID:
                // Uses the errorCode field set by onOperationFailed or restored from the bundle.
                String failureNotification = convertToNotification(errorCode);
                dlg = getOutcomeDialog(failureNotification);
                break;
        }

        return dlg;
    }

    private String convertToNotification(int errorCode) {
        String notification = null;

        switch (errorCode) {
            case MessagePostageAsyncTask.SERVER_ERROR_CODE:
                notification = getString(R.string.message_postage_activity_server_error_notification);
                break;
            case MessagePostageAsyncTask.SECURE_CONNECTION_ERROR_CODE:
                notification = getString(R.string.message_postage_activity_secure_connection_error_notification);
                break;
            case MessagePostageAsyncTask.NETWORK_ERROR_CODE:
                notification = getString(R.string.message_postage_activity_network_error_notification);
                break;
            case MessagePostageAsyncTask.ATTACHMENT_PICTURE_ERROR_CODE:
                notification = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
                break;
            // Any code outside the four task constants, such as the initial 0, gets the general
            // message.
            default:
                notification = getString(R.string.message_postage_activity_general_error_notification);
                break;
        }

        return notification;
    }

    private AlertDialog getAttachmentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final String galleryItemName = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
        String cameraItemName = getString(R.string.message_postage_activity_attachment_dialog_camera_item_name);
        final CharSequence[] items = {galleryItemName, cameraItemName};

        builder.setCancelable(true)
                .setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
                .setItems(
                        items,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice is made by comparing the tapped label with the
                                // gallery label, so any other item starts the camera.
                                if (items[which].equals(galleryItemName)) {
                                    getPictureFromGallery();
                                } else {
                                    takePhoto();
                                }
                            }
                        });

        return builder.create();
    }

    private AlertDialog getOutcomeDialog(String notification) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Not cancelable, so only the button closes it.
        builder.setCancelable(false)
                .setMessage(notification)
                .setNeutralButton(
                        getString(R.string.outcome_dialog_single_button_caption),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Dismissed rather than removed, so a later showDialog with the
                                // same id shows this same dialog again.
                                dialog.dismiss();
                            }
                        });

        return builder.create();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full picture to cameraPictureFile; on RESULT_OK that file
        // becomes the attachment.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPictureFile));
        startActivityForResult(intent, CAMERA_PICTURE_REQUEST_CODE);
    }

    private void getPictureFromGallery() {
        // Picks from external media images; the result's data URI is turned into a file path by
        // getGalleryPictureFilePath.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, GALLERY_PICTURE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results change nothing, so an earlier attachment is kept.
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
                case GALLERY_PICTURE_REQUEST_CODE:
                    Uri galleryPictureUri = data.getData();
                    String galleryPictureFilePath = getGalleryPictureFilePath(galleryPictureUri);
                    // A URI whose query finds no row leaves no attachment.
                    attachmentPictureFile = galleryPictureFilePath == null ? null : new File(galleryPictureFilePath);
                    break;
                case CAMERA_PICTURE_REQUEST_CODE:
                    attachmentPictureFile = cameraPictureFile;
                    break;
            }

            // The indicator follows attachmentPictureFile after every successful result, hiding it
            // when the gallery lookup gave nothing.
            attachmentPicturePresenceIndicator.setVisibility(attachmentPictureFile == null ? View.GONE : View.VISIBLE);
        }
    }

    private String getGalleryPictureFilePath(Uri galleryPictureUri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        // managedQuery leaves the cursor's life cycle to the activity, so it is not closed here;
        // only the DATA column of the first row is read, and an empty result gives null.
        Cursor galleryCursor = managedQuery(galleryPictureUri, projection, null, null, null);
        if (!galleryCursor.moveToFirst()) {
            return null;
        }
        int filePathColumnIndex = galleryCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        return galleryCursor.getString(filePathColumnIndex);
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void onDestroy() {
        // A screen rotated after a photo keeps its attachment, so the file goes only at the end.
        if (isFinishing()) {
            // delete's result is ignored; if no photo was taken the file is simply absent.
            cameraPictureFile.delete();
        }
        super.onDestroy();
    }
}
