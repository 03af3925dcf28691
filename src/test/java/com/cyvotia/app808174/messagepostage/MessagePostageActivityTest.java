/*
 * Exercises MessagePostageActivity against the test server. The submit button stays disabled for
 * empty or blank text, and a post sent with a gallery picture is stored by the server in a
 * numbered folder holding message and photo files. Server failures and missing-picture failures
 * each show their own dialog text. The nested Gallery provider, registered under the test.gallery
 * authority, answers every query with the file path held in its static field, which each test sets
 * before attaching. A second test takes a camera photo, recreates the activity before sending, and
 * checks the photo still reaches the server, then that a gallery row with no path attaches
 * nothing.
 */
package com.cyvotia.app808174.messagepostage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.UiExtra;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 9: text is required; a post with a gallery picture reaches the server; each error gets its own dialog. */
@RunWith(RobolectricTestRunner.class)
public class MessagePostageActivityTest extends AppTest {

	/** The gallery: answers the picture's file path for any content Uri. */
	public static class Gallery extends ContentProvider {
		/**
		 * Shared by every query; set before the provider is built, later pointed at a file that
		 * was never written, and in the second test set to null.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A one-row cursor under MediaStore's DATA column holding the current path; the Uri,
			// projection, selection and order are all ignored.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		SystemManager.getInstance().getConfigSystem().onCreate(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds the URL from TestSupport.PORT and the given path, and runs the activity through setup
	 * so its views exist before the test touches them.
	 */
	private static ActivityController<MessagePostageActivity> controller(String path) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MessagePostageActivity.class)
				.putExtra(UiExtra.URL, "http://localhost:" + TestSupport.PORT + path);
		return Robolectric.buildActivity(MessagePostageActivity.class, i).setup();
	}

	private static MessagePostageActivity start(String path) {
		return controller(path).get();
	}

	/**
	 * Types the text, taps submit, then polls until the latest alert dialog is showing with
	 * exactly the expected message.
	 */
	private static void send(Activity a, String text, String expected) {
		((EditText) a.findViewById(R.id.message_postage_activity_text_editor)).setText(text);
		a.findViewById(R.id.message_postage_activity_submission_button).performClick();
		TestSupport.waitFor(expected, () -> {
			android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && expected.equals(String.valueOf(shadowOf(d).getMessage()));
		});
	}

	/**
	 * Taps the attachment button and chooses item 0 of the dialog that appears, which must start
	 * an ACTION_PICK for a result. It answers with RESULT_OK and a content Uri under test.gallery,
	 * so the path comes from Gallery.
	 */
	private static void attachFromGallery(Activity a) {
		a.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://test.gallery/images/1")));
	}

	@Test
	public void postWithGalleryPictureThenTwoErrors() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		// The bytes are plain text; only their raw content is compared against what the server
		// stores.
		byte[] bytes = "not really a png".getBytes(StandardCharsets.UTF_8);
		Files.write(picture.toPath(), bytes);
		Gallery.path = picture.getAbsolutePath();
		// Registered only after path is set, under the same authority as the Uri attachFromGallery
		// returns.
		Robolectric.buildContentProvider(Gallery.class).create("test.gallery");

		MessagePostageActivity a = start("/message");
		Button submit = (Button) a.findViewById(R.id.message_postage_activity_submission_button);
		assertFalse(submit.isEnabled());
		((EditText) a.findViewById(R.id.message_postage_activity_text_editor)).setText("  ");
		assertFalse(submit.isEnabled());

		attachFromGallery(a);

		File dir = TestSupport.server().getMessageDir();
		// Counts the server's message folders first; the new post is then expected in the folder
		// named before + 1, so with 4 entries already present it lands in folder 5.
		int before = dir.list().length;
		send(a, "Hello from the app", a.getString(R.string.message_postage_activity_success_notification));
		assertFalse(submit.isEnabled());
		File post = new File(dir, String.valueOf(before + 1));
		assertEquals("Hello from the app", new String(Files.readAllBytes(new File(post, "message").toPath()), StandardCharsets.UTF_8));
		assertArrayEquals(bytes, Files.readAllBytes(new File(post, "photo").toPath()));

		// A page whose URL is /nothing, where sending must end in the server-error dialog.
		MessagePostageActivity b = start("/nothing");
		send(b, "Lost", b.getString(R.string.message_postage_activity_server_error_notification));
		// a second, different failure on the same page shows its own text
		Gallery.path = new File(picture.getParentFile(), "gone.png").getAbsolutePath();
		// Gallery now answers a path to a file that was never written, so the next send must
		// report the missing picture instead.
		attachFromGallery(b);
		send(b, "Lost again", b.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification));
	}

	@Test
	public void cameraPhotoKeptAcrossRotationAndGalleryItemWithoutPathAttachesNothing() throws Exception {
		ActivityController<MessagePostageActivity> c = controller("/message");
		MessagePostageActivity a = c.get();
		a.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		// Item 1 starts ACTION_IMAGE_CAPTURE; the test writes the photo itself to the file named
		// by EXTRA_OUTPUT, then reports RESULT_OK with an empty intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		File photo = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Creates the photo's directory when absent; the short-circuit skips mkdirs when it
		// already exists.
		assertTrue(photo.getParentFile().isDirectory() || photo.getParentFile().mkdirs());
		byte[] bytes = "a camera picture".getBytes(StandardCharsets.UTF_8);
		Files.write(photo.toPath(), bytes);
		shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());

		// the screen turns before the message goes
		a = c.recreate().get();
		// Sent only after recreate, so the photo that arrives in folder before + 1 shows the
		// attachment survived the new activity instance.
		File dir = TestSupport.server().getMessageDir();
		int before = dir.list().length;
		String sent = a.getString(R.string.message_postage_activity_success_notification);
		send(a, "Turned", sent);
		assertArrayEquals(bytes, Files.readAllBytes(new File(new File(dir, String.valueOf(before + 1)), "photo").toPath()));
		// Dismissed so the next send's wait, which expects the same success text, cannot be met by
		// this dialog.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// This test has not built Gallery yet, so it is registered here with a null path, giving a
		// row whose DATA is null.
		Gallery.path = null;
		Robolectric.buildContentProvider(Gallery.class).create("test.gallery");
		attachFromGallery(a);
		// With no path, the attachment indicator stays GONE and the post in folder before + 2 gets
		// no photo file.
		assertEquals(View.GONE, a.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
		send(a, "No picture", sent);
		assertFalse(new File(new File(dir, String.valueOf(before + 2)), "photo").exists());
	}
}
