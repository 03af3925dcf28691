package com.cyvotia.app808174.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.activity.AlbumImageActivity;
import com.cyvotia.app808174.activity.MainActivity;
import com.socialize.ActionBarUtils;
import com.socialize.ConfigUtils;
import com.socialize.entity.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 16, Socialize: with socializeEnabled in the config, the album image page is built through
 * ActionBarUtils.showActionBar with an entity keyed by the image URL and carrying the feed URL.
 */
@RunWith(RobolectricTestRunner.class)
public class SocializeActionBarTest extends AppTest {

	@Test
	public void albumImagePageComesThroughTheActionBar() {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(SystemManager.getInstance().getConfigSystem().getAppConfig().isSocializeEnabled());

		String url = "http://localhost:8089/images/album1.jpg";
		String feedUrl = "http://localhost:8089/feeds/album.xml";
		Intent intent = new Intent().putExtra("url", url).putExtra("feed_url", feedUrl).putExtra("caption", "First");
		AlbumImageActivity page = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();

		ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
		assertSame(ActionBarUtils.getLastActionBarView(), content.getChildAt(0));
		assertNotNull(ActionBarUtils.getLastActionBarView().findViewById(R.id.album_image));
		Entity entity = ActionBarUtils.getLastEntity();
		assertEquals(url, entity.getKey());
		assertEquals(feedUrl, entity.getMetaData());
		assertEquals("First", entity.getDisplayName());

		// a later launch of the app finds socialize.properties written, and still registers the loader
		assertTrue(page.getFileStreamPath("socialize.properties").exists());
		ConfigUtils.getPreInitConfig().setProperty("socialize.entity.loader", null);
		SocializeUtils.init(page);
		assertEquals(CyvoTiaEntityLoader.class.getName(), ConfigUtils.getPreInitConfig().getProperty("socialize.entity.loader"));
	}
}
