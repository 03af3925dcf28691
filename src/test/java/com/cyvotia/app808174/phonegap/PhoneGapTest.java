package com.cyvotia.app808174.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: the html section's bundled page, alone and in a tab beside the section list. */
@RunWith(RobolectricTestRunner.class)
public class PhoneGapTest extends AppTest {

	/** md5 of the section name "Web" */
	private static final String PAGE = "www/c6e190b284633c48e39e55049da3cce8/index.html";

	@Before
	public void setUp() throws Exception {
		SystemManager.getInstance().getConfigSystem().onCreate(RuntimeEnvironment.getApplication());
	}

	@Test
	public void htmlSectionShowsBundledPageAndTabPickReturnsPosition() throws Exception {
		Intent i = new Intent().putExtra("section", "Web");
		PhoneGapTabActivity tabs = Robolectric.buildActivity(PhoneGapTabActivity.class, i).setup().get();
		assertEquals("Web", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());
		// Robolectric's TabActivity keeps its tabs on a TabHost of its own, and runs no LocalActivityManager:
		// the tab's group forwards its extras to PhoneGapActivity, started here with them
		Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("PhoneGapActivityGroup")).getContentAsIntent();
		assertEquals(PhoneGapActivityGroup.class.getName(), tab.getComponent().getClassName());
		Intent forwarded = new Intent().putExtras(tab.getExtras());
		PhoneGapActivity page = Robolectric.buildActivity(PhoneGapActivity.class, forwarded).setup().get();
		assertEquals("file:///android_asset/" + PAGE, shadowOf(page.appView).getLastLoadedUrl());
		page.getAssets().open(PAGE).close();

		ListView list = (ListView) tabs.findViewById(R.id.section_list);
		assertEquals(6, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals(1, shadowOf(tabs).getResultCode());
		assertTrue(tabs.isFinishing());
	}
}
