/*
 * Drives the entry page end to end against the stub server's news feed. Pages are opened from a
 * real feed row, or through FeedLaunchActivity with the feed and entry addresses as extras. Links
 * are followed by handing them to the page's WebViewClient, and results are checked through
 * Robolectric shadows: the HTML the WebView was given, the next started activity or service, the
 * media player's state and the latest dialog. Fake activities are registered in the package
 * manager where an intent needs a handler.
 */
package com.cyvotia.app808174.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.map.MapOverlay;
import com.cyvotia.app808174.media.audio.AudioService;
import com.cyvotia.app808174.util.DateUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The entry page against the stub server's news feed: opened from a feed row or through
 * FeedLaunchActivity, and its audio, video, map and plain links.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryPageTest extends AppTest {

	/**
	 * The feed and entry addresses served by the stub server on TestSupport.PORT. Assertions
	 * compare intent data with them exactly.
	 */
	static final String NEWS = "http://localhost:8089/feeds/news.xml";
	static final String HARBOUR = "http://localhost:8089/news/harbour-festival.html";
	static final String COUNCIL = "http://localhost:8089/news/council-park.html";
	static final String WEATHER = "http://localhost:8089/news/weather.html";

	/** Stands in for the platform's geocoding service: every point is in Trafalgar Square. */
	@Implements(Geocoder.class)
	public static class TrafalgarGeocoder {
		/**
		 * An empty constructor, so the app can create a Geocoder without the platform service.
		 */
		@Implementation
		protected void __constructor__(Context context, Locale locale) {
		}

		/**
		 * Returns one address whatever the arguments, so the map test can expect the query
		 * "Trafalgar Square London".
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address address = new Address(Locale.UK);
			address.setAddressLine(0, "Trafalgar Square");
			address.setLocality("London");
			return Collections.singletonList(address);
		}
	}

	@Test
	public void feedRowOpensEntryPage() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView feed = (ListView) main.findViewById(R.id.feedview);
		TestSupport.waitFor("the news list", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
		int row = 0;
		// This scans for the harbour entry by URL. If the feed lacks it, getItem throws once the
		// rows run out.
		while (!HARBOUR.equals(((Entity) feed.getAdapter().getItem(row)).getUrl())) {
			row++;
		}
		Entity entry = (Entity) feed.getAdapter().getItem(row);
		// The click goes through the list's item-click listener with a freshly built row view.
		feed.performItemClick(feed.getAdapter().getView(row, null, feed), row, row);

		// getNextStartedActivity removes the intent from the queue, so each test reads it only
		// once.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		String html = html(Robolectric.buildActivity(WebViewActivity.class, started).setup().get());
		assertTrue(html, html.contains("Harbour festival opens"));
		assertTrue(html, html.contains("Ann Lee"));
		// The date is formatted with the app's own formatter, so the check does not depend on the
		// time zone or locale.
		assertTrue(html, html.contains(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate())));
		assertTrue(html, html.contains("<b>harbour festival</b> opened on Monday"));
		// The harbour entry has audio and a map point but no video, so two buttons appear and the
		// video link does not.
		assertTrue(html, html.contains("playaudio://") && html.contains(main.getString(R.string.button_audio)));
		assertTrue(html, html.contains("showmap://") && html.contains(main.getString(R.string.button_map)));
		assertFalse(html, html.contains("playvideo://"));
	}

	/**
	 * The first launch loads the feed from the server. The second, for another entry, must find it
	 * in the store.
	 */
	@Test
	public void feedLaunchOpensEntryPageForId() {
		launch(HARBOUR);
		// The feed is stored now: this launch takes it from the store.
		Intent started = launch(COUNCIL);
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		// The entry's address comes in as the extra "id" and goes out as "entry_url".
		assertEquals(NEWS, started.getStringExtra("url"));
		assertEquals(COUNCIL, started.getStringExtra("entry_url"));
		String html = html(Robolectric.buildActivity(WebViewActivity.class, started).setup().get());
		assertTrue(html, html.contains("Council votes on new park") && html.contains("playvideo://"));
	}

	@Test
	public void audioButtonPlaysThroughAudioServiceUntilReset() {
		final MediaPlayer[] player = new MediaPlayer[1];
		// Captures the MediaPlayer the service creates, so its shadow can be inspected.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
		// Every source reports a duration of 60000 ms and a preparation delay of 0, so prepare
		// completes as soon as the looper runs.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		WebViewActivity page = open(HARBOUR);
		tap(page, "playaudio://");

		Intent service = shadowOf(page).getNextStartedService();
		assertEquals(AudioService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started services, so the service is created and given the
		// recorded intent by hand, with flags 0 and start id 1.
		Robolectric.buildService(AudioService.class, service).create().startCommand(0, 1);
		// Runs the callbacks that prepare and start posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowMediaPlayer shadow = shadowOf(player[0]);
		assertEquals(DataSource.toDataSource("http://localhost:8089/media/harbour-interview.mp3"), shadow.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());

		// Started without extras, FeedLaunchActivity fails and resets the media player.
		Robolectric.buildActivity(FeedLaunchActivity.class, new Intent()).create();
		// END is the state after release, which shows that the reset reached the running service's
		// player.
		assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
	}

	@Test
	public void videoButtonPlaysVideoUrl() throws Exception {
		WebViewActivity page = open(COUNCIL);
		// The filter matches an ACTION_VIEW of an http video, so the intent the tap builds has an
		// activity to go to.
		IntentFilter player = new IntentFilter(Intent.ACTION_VIEW);
		player.addCategory(Intent.CATEGORY_DEFAULT);
		player.addDataScheme("http");
		player.addDataType("video/*");
		installHandler("VideoPlayer", player);
		tap(page, "playvideo://");

		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://localhost:8089/media/council-vote.mp4", started.getDataString());
	}

	@Test
	@Config(shadows = TrafalgarGeocoder.class)
	public void mapButtonShowsPointAndFindsAddress() {
		WebViewActivity page = open(HARBOUR);
		tap(page, "showmap://");

		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), started.getComponent().getClassName());
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, started).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.feed_map_view);
		GeoPoint center = mapView.getMapCenter();
		// These values are degrees times a million, 51.5072 and -0.1276. The delta of 1 allows for
		// rounding in the conversion.
		assertEquals(51507200, center.getLatitudeE6(), 1);
		assertEquals(-127600, center.getLongitudeE6(), 1);
		// The marker is the first item of the first overlay. It sits on the centre and carries the
		// entry's title.
		OverlayItem marker = ((MapOverlay) mapView.getOverlays().get(0)).getItem(0);
		assertEquals(center, marker.getPoint());
		assertEquals("Harbour festival opens", marker.getTitle());

		// clickMenuItem returns true only when the activity handled the item.
		assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// The query joins the fake geocoder's address line and locality with a space.
		assertEquals("geo:0,0?q=Trafalgar Square London", geo.getDataString());
	}

	@Test
	public void plainLinkStartsViewIntent() {
		WebViewActivity page = open(WEATHER);
		// the address in the text becomes a link, and the markup's own bold and link stay
		String html = html(page);
		assertTrue(html, html.contains("<b>Sunny</b>") && html.contains("forecast.html\">the forecast</a>"));
		// With no browser registered, the tap shows the link error dialog and starts nothing.
		tap(page, "http://");
		assertEquals(page.getString(R.string.url_link_error_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
		browser.addCategory(Intent.CATEGORY_DEFAULT);
		browser.addDataScheme("http");
		installHandler("Browser", browser);
		tap(page, "http://");
		// Once a handler exists, the same first http link starts a view intent. That link is the
		// page's own address, so the data is WEATHER.
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(WEATHER, started.getDataString());
	}

	/** FeedLaunchActivity loads the news feed and hands back the intent it starts. */
	private static Intent launch(String entryUrl) {
		// The extra "url" names the feed and "id" names the entry inside it.
		Intent intent = new Intent().putExtra("url", NEWS).putExtra("id", entryUrl);
		final FeedLaunchActivity launcher = Robolectric.buildActivity(FeedLaunchActivity.class, intent).setup().get();
		// peek leaves the intent queued, so the following get still returns it.
		TestSupport.waitFor("the entry page to start", () -> shadowOf(launcher).peekNextStartedActivity() != null);
		return shadowOf(launcher).getNextStartedActivity();
	}

	private static WebViewActivity open(String entryUrl) {
		// The page is built from the very intent FeedLaunchActivity started.
		return Robolectric.buildActivity(WebViewActivity.class, launch(entryUrl)).setup().get();
	}

	private static String html(WebViewActivity page) {
		WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
		// The page puts its HTML into the WebView through loadDataWithBaseURL, so the last such
		// call holds the page's markup.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** A tap on the page's first link whose address starts with the prefix. */
	private static void tap(WebViewActivity page, String prefix) {
		Matcher link = Pattern.compile("href=['\"](" + Pattern.quote(prefix) + "[^'\"]*)").matcher(html(page));
		assertTrue(prefix, link.find());
		WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
		// The WebViewClient must return true, meaning the page handled the link itself instead of
		// loading it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
	}

	private static void installHandler(String name, IntentFilter filter) {
		Context app = RuntimeEnvironment.getApplication();
		// The handler's package and class are made up. Only the registration and its filter matter
		// for resolving intents.
		ComponentName component = new ComponentName("com.example.handler", "com.example.handler." + name);
		// The activity is added first, and then its filter is attached, so intent queries resolve
		// to it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
	}
}
