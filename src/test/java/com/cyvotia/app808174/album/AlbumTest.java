/*
 * Tests the album section. A helper counts the list rows whose ViewHolder image is visible and has
 * a drawable. The test finds the Photos section by scanning the section adapter and clicks it,
 * then waits until the album grid shows three loaded thumbnails. Tapping the first thumbnail must
 * start AlbumImageActivity with that image's URL. Built from that intent, the activity must show
 * the full image and its caption.
 */
package com.cyvotia.app808174.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.activity.AlbumImageActivity;
import com.cyvotia.app808174.activity.MainActivity;
import com.cyvotia.app808174.config.Section;
import com.cyvotia.app808174.ui.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: the album section shows the album feed's images in the grid, and a tap opens
 * AlbumImageActivity with the full image and its caption.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends AppTest {

	/**
	 * @return the number of rows of the list showing an image
	 */
	public static int shownImages(AbsListView list) {
		// Only the children currently laid out are counted, not the adapter's full count.
		int shown = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each child's tag must be a ViewHolder, or the cast throws.
			ImageView image = ((ViewHolder) list.getChildAt(i).getTag()).imageView;
			// Both conditions are needed: a visible ImageView with no bitmap yet is not counted.
			if (image.getVisibility() == View.VISIBLE && image.getDrawable() != null) {
				shown++;
			}
		}
		return shown;
	}

	@Test
	public void albumSectionShowsThumbnailsAndATapOpensTheImage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		int photos = 0;
		// Walks the adapter until it reaches the section named Photos; without such a section
		// getItem runs past the end and throws.
		while (!"Photos".equals(((Section) sections.getAdapter().getItem(photos)).getSectionName())) {
			photos++;
		}
		// The clicked row is a freshly built view for that position, and the id passed is the
		// position itself.
		sections.performItemClick(sections.getAdapter().getView(photos, null, sections), photos, photos);

		final GridView grid = (GridView) main.findViewById(R.id.albumview);
		// Ends only when the adapter exists, holds 3 items and all 3 laid-out cells show an image.
		TestSupport.waitFor("the album's thumbnails", () -> grid.getAdapter() != null
				&& grid.getAdapter().getCount() == 3 && shownImages(grid) == 3);

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The shadow captures the started intent instead of launching the activity.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(AlbumImageActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://localhost:8089/images/album1.jpg", open.getStringExtra("url"));

		// The captured intent is replayed by building AlbumImageActivity with it.
		AlbumImageActivity image = Robolectric.buildActivity(AlbumImageActivity.class, open).setup().get();
		final ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
		// Flipper child 1 is the shown state this test waits for before it checks the image and
		// the caption.
		TestSupport.waitFor("the full image", () -> flipper.getDisplayedChild() == 1);
		assertNotNull(((ImageView) image.findViewById(R.id.album_image)).getDrawable());
		assertEquals("Red sunset", ((TextView) image.findViewById(R.id.album_caption)).getText().toString());
	}
}
