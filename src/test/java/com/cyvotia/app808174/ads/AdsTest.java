/*
 * Tests the ad area of the main screen. The first test launches MainActivity and checks the ad
 * marker and the room left under the content. It then builds an AdUpon WebView and checks that a
 * location appears in the loaded HTML only after the shadow LocationManager has a last known GPS
 * location. The second test starts the app with a config whose adType is custom. It reads the
 * private ad WebView by reflection and checks that the view is destroyed once the screens close.
 */
package com.cyvotia.app808174.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.activity.MainActivity;
import com.cyvotia.app808174.ads.adupon.AdUponAdViewFactory;
import com.cyvotia.app808174.phonegap.PhoneGapTabActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 16: the debug banner under the content; the adupon request carries a known location; a
 * custom ad still loading when its screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

	@Test
	public void debugBannerAndAdUponLocation() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		LinearLayout marker = (LinearLayout) a.findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, marker.getVisibility());
		assertTrue(marker.getChildAt(0) instanceof ImageView);
		ViewGroup.MarginLayoutParams content = (ViewGroup.MarginLayoutParams) a.findViewById(R.id.main_content_flipper).getLayoutParams();
		// The content's bottom margin must equal 50 dp in pixels, truncated by the int cast; at a
		// density of 1.5 that is 75 px.
		assertEquals((int) (50 * a.getResources().getDisplayMetrics().density), content.bottomMargin);

		AdUponAdViewFactory adupon = new AdUponAdViewFactory();
		WebView ad = adupon.createAdView(a, marker);
		// No last known location is set yet, so the HTML passed to loadDataWithBaseURL must carry
		// no "/lt." segment.
		adupon.triggerAdUpdate(ad, null);
		assertFalse(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("/lt."));

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.5);
		here.setLongitude(-3.25);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		// Registers the location as the GPS provider's last known one, which the next
		// triggerAdUpdate must read: latitude 12.5 and longitude -3.25 show up as
		// "/lt.12.5/lg.-3.25/".
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		adupon.triggerAdUpdate(ad, null);
		assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("/lt.12.5/lg.-3.25/"));
		// Runs the activity through its full lifecycle so it does not outlive the test.
		c.pause().stop().destroy();
	}

	@Test
	public void customAdStillLoadingGoesWithItsScreens() throws Exception {
		Path config = Paths.get("stubs/server/config/808174.json");
		// The file's bytes are kept so the finally block can write them back even when setup
		// throws.
		byte[] original = Files.readAllBytes(config);
		ActivityController<MainActivity> c;
		try {
			// The replace matches the exact text "\"adType\": \"debug\"", spacing included; if the
			// file were formatted differently nothing would change and the adType assertion below
			// would fail.
			Files.write(config, new String(original, StandardCharsets.UTF_8)
					.replace("\"adType\": \"debug\"", "\"adType\": \"custom\"").getBytes(StandardCharsets.UTF_8));
			c = Robolectric.buildActivity(MainActivity.class).setup();
		} finally {
			// Written back before any assertion runs, so later tests read the unchanged config.
			Files.write(config, original);
		}
		assertEquals("custom", SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
		// adView is private in MainActivity and is reached through reflection, so renaming that
		// field breaks this test.
		Field field = MainActivity.class.getDeclaredField("adView");
		field.setAccessible(true);
		WebView ad = (WebView) field.get(c.get());
		assertNull("not shown before its page loads", ad.getParent());

		// A Web-section tab screen is opened and closed before the main activity closes, while the
		// ad is still loading; the shadow's destroy flag then shows the WebView was destroyed.
		Robolectric.buildActivity(PhoneGapTabActivity.class, new Intent().putExtra("section", "Web")).setup().pause().stop().destroy();
		c.pause().stop().destroy();
		assertTrue(shadowOf(ad).wasDestroyCalled());
	}
}
