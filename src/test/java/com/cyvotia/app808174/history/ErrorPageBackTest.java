package com.cyvotia.app808174.history;

import static com.cyvotia.app808174.navigation.SectionNavigationTest.pick;
import static com.cyvotia.app808174.navigation.SectionNavigationTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.activity.MainActivity;
import com.cyvotia.app808174.cache.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 8: a failing feed shows the error view; a tap on it, or Back, goes back through the history. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPageBackTest extends AppTest {

	@Test
	public void tapOnErrorViewGoesBack() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.main_content_flipper);
		waitShown(flipper, R.id.feedview);
		pick(a, "Photos");
		waitShown(flipper, R.id.albumview);
		pick(a, "Missing");
		waitShown(flipper, R.id.errorview);
		TextView error = (TextView) a.findViewById(R.id.error_text);
		assertFalse(error.getText().toString().isEmpty());

		// back to the section before the failing one
		a.findViewById(R.id.errorview).performClick();
		waitShown(flipper, R.id.albumview);

		// a second failure: its own error, and back again to the section before it
		pick(a, "Broken");
		waitShown(flipper, R.id.errorview);
		assertEquals(Result.getResultDescription(a, Result.RESULT_FAIL_BAD_FEED), error.getText().toString());
		a.findViewById(R.id.errorview).performClick();
		waitShown(flipper, R.id.albumview);

		// offline, a section not stored yet fails; Back walks Photos, News, then leaves
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pick(a, "Missing");
		waitShown(flipper, R.id.errorview);
		assertEquals("No Internet Connection", error.getText().toString());
		a.onBackPressed();
		waitShown(flipper, R.id.albumview);
		a.onBackPressed();
		waitShown(flipper, R.id.feedview);
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
	}
}
