/*
 * Checks MainActivity's section drawer. Opening the sections menu and picking Photos shows the
 * album view in the content flipper. Contact and Web start MessagePostageActivity and
 * PhoneGapActivity, carrying a URL extra and a section extra. Back then returns to the feed and
 * finally finishes the activity. The static pick and waitShown helpers are also imported by other
 * tests to choose sections and await views.
 */
package com.cyvotia.app808174.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.UiExtra;
import com.cyvotia.app808174.activity.MainActivity;
import com.cyvotia.app808174.config.Section;
import com.cyvotia.app808174.messagepostage.MessagePostageActivity;
import com.cyvotia.app808174.phonegap.PhoneGapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 4: the drawer opens each section by its type and Back walks the history, then leaves. */
@RunWith(RobolectricTestRunner.class)
public class SectionNavigationTest extends AppTest {

	/** Picks the named section in the drawer's list, as a tap on its row does. */
	public static void pick(Activity a, String name) {
		// Scans the adapter for the row whose Section name equals the given name and clicks it by
		// position, passing the position as the id too and no view; it throws AssertionError when
		// no row matches.
		ListView list = (ListView) a.findViewById(R.id.section_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Section) list.getAdapter().getItem(i)).getSectionName())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no section " + name);
	}

	/**
	 * Polls until the flipper's current child has the given id; for the feed view it also waits
	 * for at least one row, so a feed counts as shown only once it has content.
	 */
	public static void waitShown(final ViewFlipper flipper, final int id) {
		TestSupport.waitFor("view " + id, () -> flipper.getCurrentView().getId() == id
				&& (id != R.id.feedview || ((ListView) flipper.getCurrentView()).getCount() > 0));
	}

	@Test
	public void sectionsOpenByTypeAndBackWalksHistory() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.main_content_flipper);
		waitShown(flipper, R.id.feedview);

		// The menu item must be handled before the section list is used.
		assertTrue(shadowOf(a).clickMenuItem(R.id.mnu_sections));
		pick(a, "Photos");
		waitShown(flipper, R.id.albumview);

		pick(a, "Contact");
		// Contact starts a separate activity rather than switching the flipper; its intent carries
		// the message URL.
		Intent message = shadowOf(a).getNextStartedActivity();
		assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
		assertEquals("http://localhost:8089/message", message.getStringExtra(UiExtra.URL));
		pick(a, "Web");
		Intent html = shadowOf(a).getNextStartedActivity();
		assertEquals(PhoneGapActivity.class.getName(), html.getComponent().getClassName());
		// The html section is identified to PhoneGapActivity only by its name in the section
		// extra.
		assertEquals("Web", html.getStringExtra("section"));

		// message and html pages are not recorded: Back goes from Photos to News, then leaves
		a.onBackPressed();
		waitShown(flipper, R.id.feedview);
		assertFalse(a.isFinishing());
		// With the history used up, this second Back finishes the activity.
		a.onBackPressed();
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
	}
}
