/*
 * Drives LoginActivity against the test server's /login URL. The submit button must stay disabled
 * until both the username and password fields hold text. Wrong credentials must bring up the
 * invalid-credentials dialog and clear the password, and right ones must start MainActivity and
 * finish the login screen. Outcomes after a click are polled with TestSupport.waitFor instead of
 * being checked at once.
 */
package com.cyvotia.app808174.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.UiExtra;
import com.cyvotia.app808174.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 10: both fields enable the button; bad credentials give their dialog, good ones MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

	/**
	 * Runs the config system's onCreate on the application before each test, ahead of building the
	 * activity.
	 */
	@Before
	public void setUp() throws Exception {
		SystemManager.getInstance().getConfigSystem().onCreate(RuntimeEnvironment.getApplication());
	}

	/**
	 * Returns the latest alert dialog's message as a string, or null when no dialog exists or it
	 * is no longer showing, so a waitFor condition stays false until a dialog is actually up.
	 */
	static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	@Test
	public void loginWithBadThenGoodCredentials() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra(UiExtra.URL, "http://localhost:" + TestSupport.PORT + "/login");
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
		EditText user = (EditText) a.findViewById(R.id.login_activity_username_field);
		EditText password = (EditText) a.findViewById(R.id.login_activity_password_field);
		Button submit = (Button) a.findViewById(R.id.login_activity_submission_button);

		assertFalse(submit.isEnabled());
		user.setText("demo");
		assertFalse(submit.isEnabled());
		password.setText("wrong");
		assertTrue(submit.isEnabled());
		submit.performClick();
		final String invalid = a.getString(R.string.login_activity_invalid_credentials_error_notification);
		TestSupport.waitFor("the invalid credentials dialog", () -> invalid.equals(dialogMessage()));
		// The failed attempt empties the password, and by the rule checked above, an empty field
		// disables the button again.
		assertEquals("", password.getText().toString());
		assertFalse(submit.isEnabled());

		password.setText("secret");
		submit.performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
		// line can still read it.
		TestSupport.waitFor("MainActivity", () -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
