package com.cyvotia.app808174.history;

import static com.cyvotia.app808174.navigation.SectionNavigationTest.pick;
import static com.cyvotia.app808174.navigation.SectionNavigationTest.waitShown;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 8: a failing feed shows the error view; a tap on it goes back through the history. */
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
		assertFalse(((TextView) a.findViewById(R.id.error_text)).getText().toString().isEmpty());

		// back to the section before the failing one
		a.findViewById(R.id.errorview).performClick();
		waitShown(flipper, R.id.albumview);
		c.pause().stop().destroy();
	}
}
