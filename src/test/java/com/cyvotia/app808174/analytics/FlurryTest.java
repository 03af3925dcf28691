/*
 * Checks the order of Flurry calls across one app session. FlurryAgent keeps a list of string
 * records, and its size is noted first so that only calls made by this test are examined. The test
 * starts MainActivity and reports one error, stops the activity and reports another. The new
 * records must hold the session start, then the error, with "end" as the last record.
 */
package com.cyvotia.app808174.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.activity.MainActivity;
import com.cyvotia.app808174.error.ErrorHandler;
import com.flurry.android.FlurryAgent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 16, analytics: starting the app opens a Flurry session (with the SESSION event), errors
 * handled while it is open are reported, stopping ends it, and later errors are not reported.
 */
@RunWith(RobolectricTestRunner.class)
public class FlurryTest extends AppTest {

	@Test
	public void sessionStartErrorAndEndReachFlurry() {
		// Earlier tests may have left records in the list, so their count is taken first.
		int before = FlurryAgent.getCalls().size();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		String flurryId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("flurry.id");
		ErrorHandler.handleException(new IllegalStateException("while open"));
		controller.pause().stop();
		ErrorHandler.handleException(new IllegalStateException("after stop"));

		List<String> calls = FlurryAgent.getCalls();
		// subList drops the records that were there before this test.
		calls = calls.subList(before, calls.size());
		int start = calls.indexOf("start " + flurryId);
		int error = calls.indexOf("error while open IllegalStateException");
		// The SESSION event must be the very next record after the start record.
		assertTrue(calls.toString(), start >= 0 && calls.get(start + 1).startsWith("event SESSION {"));
		assertTrue(calls.toString(), error > start);
		// "end" being the last record proves the error reported after stop left no record.
		assertEquals(calls.toString(), "end", calls.get(calls.size() - 1));
		assertTrue(calls.toString(), calls.lastIndexOf("end") > error);
		controller.destroy();
	}
}
