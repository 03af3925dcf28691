/*
 * Finds the launcher activity by querying the package manager, runs it through its lifecycle with
 * Robolectric, and waits while the main looper is pumped until the feed list has rows. It then
 * prints the title, every section name, the slider text and one line per feed entry, including
 * which media icons are visible, and finally takes the activity down.
 */
package com.cyvotia.app808174;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app808174.config.Section;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start command (see README): starts the stub server, then the launcher activity that
 * the manifest names, under its Application, and prints what the screen shows once the home
 * section has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** The host is up, and the device has its ANDROID_ID, before Robolectric creates the Application. */
	@BeforeClass
	public static void hostAndDevice() throws Exception {
		TestSupport.server();
		// The ANDROID_ID is set here because this class does not extend AppTest, so its reset
		// never runs.
		Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, TestSupport.ANDROID_ID);
	}

	@Test
	public void start() throws Exception {
		// setPackage limits the query to this app's own activities.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first match is taken as the launcher. The test fails with an exception if the
		// manifest declares none.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// setup drives the activity through create, start and resume and makes it visible.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, main).setup();
		final Activity activity = controller.get();
		final ListView feed = (ListView) activity.findViewById(R.id.feedview);
		// waitFor keeps running the main looper, so results that background loading posts back
		// reach the adapter.
		TestSupport.waitFor("the home section", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);

		System.out.println("Launcher: " + type.getName());
		System.out.println("Title: " + ((TextView) activity.findViewById(R.id.titletext)).getText());
		ListAdapter sections = ((ListView) activity.findViewById(R.id.section_list)).getAdapter();
		assertNotNull(sections);
		for (int i = 0; i < sections.getCount(); i++) {
			System.out.println("Section: " + ((Section) sections.getItem(i)).getSectionName());
		}
		System.out.println("Shown: " + ((TextView) activity.findViewById(R.id.slider_text)).getText());
		for (int i = 0; i < feed.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, which is then read only for
			// its texts and icons.
			View row = feed.getAdapter().getView(i, null, feed);
			StringBuilder icons = new StringBuilder();
			// Each visible icon is printed under its resource entry name, for example
			// entryAudioIcon.
			for (int id : new int[] {R.id.entryAudioIcon, R.id.entryMovieIcon, R.id.entryGeoIcon}) {
				if (row.findViewById(id).getVisibility() == View.VISIBLE) {
					icons.append(' ').append(row.getResources().getResourceEntryName(id));
				}
			}
			// One line per entry: title, author, date and description, separated by bars, then the
			// icon names.
			System.out.println("Entry: " + text(row, R.id.entryTitle) + " | " + text(row, R.id.authorName) + " | "
					+ text(row, R.id.pubDate) + " | " + text(row, R.id.entryDescription) + " |" + icons);
		}
		// The activity is taken down through its remaining lifecycle steps.
		controller.pause().stop().destroy();
	}

	/**
	 * This assumes the view with that id is a TextView and throws ClassCastException otherwise.
	 */
	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
