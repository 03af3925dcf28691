package com.cyvotia.app808174.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.activity.MainActivity;
import com.cyvotia.app808174.ads.adupon.AdUponAdViewFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 16: the debug banner under the content; the adupon request carries a known location. */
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
		assertEquals((int) (50 * a.getResources().getDisplayMetrics().density), content.bottomMargin);

		AdUponAdViewFactory adupon = new AdUponAdViewFactory();
		WebView ad = adupon.createAdView(a, marker);
		adupon.triggerAdUpdate(ad, null);
		assertFalse(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("/lt."));

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.5);
		here.setLongitude(-3.25);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		adupon.triggerAdUpdate(ad, null);
		assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("/lt.12.5/lg.-3.25/"));
		c.pause().stop().destroy();
	}
}
