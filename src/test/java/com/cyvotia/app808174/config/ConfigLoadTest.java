/*
 * Tests which config the app starts with. Each test first deletes the cached config.json from the
 * files directory. assertShown launches MainActivity and compares the title and the section names
 * with the expected list; the title tells the sources apart, "CyvoTia Live" for the live config
 * and "CyvoTia News" for the bundled asset. The last config test drives LiveJSONConfigLoader
 * directly, with a downloader that returns cut-off JSON. A final test checks how JSONUtils treats
 * JSON nulls.
 */
package com.cyvotia.app808174.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.activity.MainActivity;
import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.net.IDownloader;
import com.cyvotia.app808174.util.JSONUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Which config the app starts with: the live one from the host, the bundled asset when the host
 * is down or the live config is switched off, and the cached copy within its max life or when the
 * host's JSON is bad.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoadTest extends AppTest {

	/**
	 * Every config shown in these tests, whatever its source, must list these six sections in this
	 * order.
	 */
	private static final List<String> SECTIONS = Arrays.asList("News", "Photos", "Contact", "Web", "Missing", "Broken");

	private Application app;
	private File cached;
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		cached = new File(app.getFilesDir(), "config.json");
		// Removes any copy a previous test downloaded, so it cannot be picked up as the cached
		// config.
		cached.delete();
	}

	@After
	public void tearDown() throws Exception {
		if (null != controller) {
			// The controller is set only when assertShown runs; tests that never launch the
			// activity leave it null.
			controller.pause().stop().destroy();
		}
		// Cleared so that a disabled live config does not carry over into later tests.
		SystemConfig.getInstance().remove("config.live.enabled");
	}

	/** Starts the launcher activity and checks the title and section list it shows. */
	private void assertShown(String title) {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertEquals(title, ((TextView) activity.findViewById(R.id.titletext)).getText().toString());
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.section_list)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((Section) adapter.getItem(i)).getSectionName());
		}
		assertEquals(SECTIONS, names);
	}

	@Test
	public void liveConfigShownWhenHostServesOne() {
		assertShown("CyvoTia Live");
		// the live theme's headerTitleColor
		assertEquals(Color.parseColor("#102A54"),
				((TextView) controller.get().findViewById(R.id.titletext)).getCurrentTextColor());
	}

	@Test
	public void assetConfigShownWhenHostDown() throws Exception {
		// Stopping the test server makes the live download fail; it is started again in finally so
		// later tests have their host.
		TestSupport.server().stop();
		try {
			assertShown("CyvoTia News");
		} finally {
			TestSupport.server().start();
		}
	}

	@Test
	public void hostSkippedWhenLiveConfigDisabled() {
		SystemConfig.getInstance().setProperty("config.live.enabled", "false");
		assertShown("CyvoTia News");
		// A live download would have left its copy.
		assertFalse(cached.exists());
	}

	@Test
	public void cachedConfigUsedWithinMaxLifeAndOnBadJson() throws Exception {
		// Seeds the cached copy with an appName that differs from both other sources, and no
		// sections.
		OutputStream out = new FileOutputStream(cached);
		out.write(("{\"appName\": \"CyvoTia Cached\", \"sections\": []}").getBytes("UTF-8"));
		out.close();
		final int[] calls = { 0 };
		IDownloader badJson = new IDownloader() {
			public void init(Context context) {
			}

			public void destroy(Context context) {
			}

			// Counts each call, writes JSON cut off after "sections": [ and reports
			// RESULT_SUCCESS, so the download succeeds but the parse fails.
			public int get(String url, OutputStream os, ICallback<?> callback) {
				calls[0]++;
				PrintStream p = new PrintStream(os);
				p.print("{\"appName\": \"CyvoTia Live\", \"sections\": [");
				p.flush();
				return Result.RESULT_SUCCESS;
			}
		};
		LiveJSONConfigLoader loader = new LiveJSONConfigLoader("config.json", "http://localhost:8089", "808174");
		loader.init(app);
		loader.setDownloader(badJson);

		// The cached copy was just written and falls within 60 minutes of life, so it is used and
		// the downloader is never called.
		loader.setMaxLifeMinutes(60);
		assertEquals("CyvoTia Cached", loader.loadConfig(app).getAppName());
		assertEquals(0, calls[0]);

		// With -1 the copy counts as expired, so the downloader runs once; its bad JSON leaves the
		// cached config in use.
		loader.setMaxLifeMinutes(-1);
		assertEquals("CyvoTia Cached", loader.loadConfig(app).getAppName());
		assertEquals(1, calls[0]);
	}

	@Test
	public void jsonNullValuesGiveTheFallbacks() throws Exception {
		// For JSON nulls, getBooleanValue gives false, getStringValue gives "" and getValue gives
		// null.
		JSONObject o = new JSONObject("{\"flag\": null, \"name\": null}");
		assertFalse(JSONUtils.getBooleanValue(o, "flag"));
		assertEquals("", JSONUtils.getStringValue(o, "name"));
		assertNull(JSONUtils.getValue(o, "name"));
	}
}
