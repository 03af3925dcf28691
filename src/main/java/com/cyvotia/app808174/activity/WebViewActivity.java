/*
 * Builds the entry page from three intent extras: the feed and entry URLs pick the stored entry,
 * and all three go to the action bar that wraps the layout. The entry is kept in a field because
 * the four link handlers read it after the page has loaded. The audio, video and map handlers
 * ignore the clicked URL and use the entry's own media and location fields. Only the link handler
 * opens the URL that was clicked.
 */
package com.cyvotia.app808174.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.feed.FeedFormatter;
import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.media.audio.AudioService;
import com.cyvotia.app808174.socialize.SocializeUtils;
import com.cyvotia.app808174.util.DialogUtils;
import com.cyvotia.app808174.web.WebUtils;
import com.cyvotia.app808174.web.WebViewMediaLinkInterceptor;
import com.cyvotia.app808174.web.WebViewMediaLinkInterceptor.MediaLinkInterceptorHandler;

/**
 * Entry page. It looks up the entry named by the extras "url" (the feed) and "entry_url" in the
 * feed store and shows it formatted by FeedFormatter. The page's audio, video and map buttons and
 * its other links come back through WebViewMediaLinkInterceptor.
 */
public class WebViewActivity extends BaseActivity {

	private Entity entry;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The starting intent must carry extras, because getExtras() returns null for an intent
		// without any.
		String feedUrl = getIntent().getExtras().getString("url");
		String entryUrl = getIntent().getExtras().getString("entry_url");
		String caption = getIntent().getExtras().getString("caption");

		// The handlers below dereference this field, so it has to be set before the WebView can
		// deliver any click.
		entry = SystemManager.getInstance().getFeedSystem().getFeedStore().getFeedEntry(feedUrl, entryUrl);
		// Nothing to show when the entry is not stored.
		if (entry == null) {
			finish();
			return;
		}

		setContentView(new SocializeUtils().insertActionBar(this, R.layout.feed_web_view, feedUrl, entryUrl, caption));

		WebView webView = (WebView)findViewById(R.id.feed_entry_webview);
		webView.setWebViewClient(new WebViewMediaLinkInterceptor(audioHandler, videoHandler, mapHandler, linkHandler));
		// The entry's link is the base URL, so relative src and href values in the formatted HTML
		// resolve against the article's site.
		webView.loadDataWithBaseURL(entry.getLink(), new FeedFormatter().format(this, entry), "text/html", "utf-8", null);
	}

	private final MediaLinkInterceptorHandler audioHandler = new MediaLinkInterceptorHandler() {
		@Override
		public void handleUrl(String url) {
			Intent intent = new Intent(WebViewActivity.this, AudioService.class);
			intent.setData(Uri.parse(entry.getPlayableAudioUrl()));
			// startService returns null when the service component cannot be found, and that case
			// shows the audio error instead.
			if (startService(intent) == null) {
				DialogUtils.errorDialog(WebViewActivity.this, getString(R.string.audio_error_message));
			}
		}
	};

	private final MediaLinkInterceptorHandler videoHandler = new MediaLinkInterceptorHandler() {
		@Override
		public void handleUrl(String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(entry.getPlayableVideoUrl()), "video/*");
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			} else {
				DialogUtils.errorDialog(WebViewActivity.this, getString(R.string.video_error_message));
			}
		}
	};

	private final MediaLinkInterceptorHandler mapHandler = new MediaLinkInterceptorHandler() {
		@Override
		public void handleUrl(String url) {
			Intent intent = new Intent(WebViewActivity.this, MapViewActivity.class);
			// Lat and long are passed through exactly as the entry holds them, and the map screen
			// parses them.
			intent.putExtra("lat", entry.getGeoPointLat());
			intent.putExtra("long", entry.getGeoPointLong());
			intent.putExtra("caption", entry.getTitle());
			startActivity(intent);
		}
	};

	private final MediaLinkInterceptorHandler linkHandler = new MediaLinkInterceptorHandler() {
		@Override
		public void handleUrl(String url) {
			// goToLink reports false when it cannot open the URL, and the user then sees an error
			// dialog.
			if (!new WebUtils().goToLink(WebViewActivity.this, url)) {
				DialogUtils.errorDialog(WebViewActivity.this, getString(R.string.url_link_error_message));
			}
		}
	};
}
