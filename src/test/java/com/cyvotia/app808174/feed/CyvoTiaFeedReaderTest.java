package com.cyvotia.app808174.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.feed.components.Feed;
import com.cyvotia.app808174.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app808174.util.DateUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXException;

/** How the reader maps RSS 2.0 and its extensions onto Feed and Entity. */
@RunWith(RobolectricTestRunner.class)
public class CyvoTiaFeedReaderTest {
	/**
	 * Item One has a link, content:encoded, an escaped HTML description, two categories, media
	 * thumbnail and content, an audio enclosure and geo lat/long. Item Two has only a guid,
	 * dc:creator, dc:date, image and video enclosures and a georss:point. Item Three has only a
	 * title and a link, and One's pubDate has no seconds.
	 */
	private static final String RSS = "<?xml version=\"1.0\"?>"
			+ "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
			+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:media=\"http://search.yahoo.com/mrss/\""
			+ " xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\" xmlns:georss=\"http://www.georss.org/georss\">"
			+ "<channel><title>Channel</title><link>http://h/</link><pubDate>Mon, 03 Mar 2025 09:30:00 GMT</pubDate>"
			+ "<image><title>Logo</title><link>http://h/logo</link></image>"
			+ "<item><title>One</title><link>http://h/1</link><guid>g1</guid>"
			+ "<description>&lt;p&gt;Fish &amp;amp; &lt;b&gt;chips&lt;/b&gt;&lt;/p&gt;</description>"
			+ "<content:encoded><![CDATA[<p>Full text</p>]]></content:encoded>"
			+ "<author>Ann</author><category>Food</category><category>Other</category>"
			+ "<pubDate>Sun, 02 Mar 2025 16:05 GMT</pubDate>"
			+ "<media:thumbnail url=\"http://h/t1.png\"/><media:content url=\"http://h/i1.jpg\" type=\"image/jpeg\"/>"
			+ "<enclosure url=\"http://h/a.mp3\" type=\"audio/mpeg\"/><geo:lat>51.5</geo:lat><geo:long>-0.12</geo:long></item>"
			+ "<item><title>Two</title><guid>http://h/2</guid><description>Plain</description>"
			+ "<dc:creator>Ben</dc:creator><dc:date>2025-03-01T07:45:00.000Z</dc:date>"
			+ "<enclosure url=\"http://h/i2.png\" type=\"image/png\"/><enclosure url=\"http://h/v.mp4\" type=\"video/mp4\"/>"
			+ "<georss:point>48.85 2.35</georss:point></item>"
			+ "<item><title>Three</title><link>http://h/3</link></item>"
			+ "</channel></rss>";

	/**
	 * The string is parsed as UTF-8 bytes, and the first argument becomes the feed's URL.
	 */
	private static Feed read(String xml) throws Exception {
		return new CyvoTiaFeedReader().read("http://h/feed.xml",
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void mapsChannelAndItems() throws Exception {
		Feed feed = read(RSS);
		assertEquals("http://h/feed.xml", feed.getUrl());
		assertEquals("Channel", feed.getTitle());
		// The channel's link becomes the base URL.
		assertEquals("http://h/", feed.getBaseUrl());
		// Dates are compared with DateUtils parsing the same text, so this checks the mapping, not
		// the date parsing.
		assertEquals(DateUtils.parseRSSDate("Mon, 03 Mar 2025 09:30:00 GMT"), feed.getPublicationDate());
		assertEquals(3, feed.getEntries().size());

		Entity one = feed.findByUrl("http://h/1");
		assertEquals("http://h/1", one.getLink());
		assertEquals("One", one.getTitle());
		assertEquals("<p>Full text</p>", one.getContent());
		// The escaped description is decoded and its tags stripped: "&lt;p&gt;Fish &amp;amp;
		// &lt;b&gt;chips..." gives "Fish & chips", the doubly escaped ampersand becoming a single
		// "&".
		assertEquals("Fish & chips", one.getSummary());
		assertEquals("Ann", one.getAuthorName());
		// Of the two categories, only the first is kept.
		assertEquals("Food", one.getCategory());
		assertEquals(DateUtils.parseRSSDate("Sun, 02 Mar 2025 16:05 GMT"), one.getPubdate());
		assertEquals("http://h/t1.png", one.getThumbnailUrl());
		// media:content supplies the image URL and media:thumbnail the thumbnail URL.
		assertEquals("http://h/i1.jpg", one.getImageUrl());
		// The audio/mpeg enclosure sets both the audio URL and the media type, and no video URL.
		assertEquals("http://h/a.mp3", one.getPlayableAudioUrl());
		assertEquals("audio/mpeg", one.getPlayableMediaType());
		assertNull(one.getPlayableVideoUrl());
		// Geo values stay strings, exactly as written in the feed.
		assertEquals("51.5", one.getGeoPointLat());
		assertEquals("-0.12", one.getGeoPointLong());

		// no link: the guid is the url; no content:encoded: the description is the content
		Entity two = feed.findByUrl("http://h/2");
		assertNull(two.getLink());
		assertEquals("Plain", two.getContent());
		assertEquals("Plain", two.getSummary());
		assertEquals("Ben", two.getAuthorName());
		// dc:date is parsed as ISO 8601.
		assertEquals(DateUtils.parseISO8601("2025-03-01T07:45:00.000Z"), two.getPubdate());
		assertNull(two.getThumbnailUrl());
		// The image/png enclosure becomes the image URL, and the video/mp4 one the video URL and
		// the media type.
		assertEquals("http://h/i2.png", two.getImageUrl());
		assertEquals("http://h/v.mp4", two.getPlayableVideoUrl());
		assertEquals("video/mp4", two.getPlayableMediaType());
		assertNull(two.getPlayableAudioUrl());
		// georss:point is split at the space into latitude and longitude.
		assertEquals("48.85", two.getGeoPointLat());
		assertEquals("2.35", two.getGeoPointLong());

		// neither description nor content:encoded: empty content, which the entry page can format
		assertEquals("", feed.findByUrl("http://h/3").getContent());
	}

	@Test
	public void brokenXmlThrowsSaxException() throws Exception {
		try {
			// The title is never closed before </item>, so the parser meets a mismatched end tag;
			// fail() runs only if nothing is thrown.
			read("<rss><channel><item><title>Half</item></channel></rss>");
			fail();
		} catch (SAXException expected) {
		}
	}
}
