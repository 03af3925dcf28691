/*
 * Parses an RSS document into a Feed with a SAX handler. All read overloads end in the stream
 * variant, which tags the feed with the address it was read from. The handler keeps a stack of
 * open element names, a text buffer and the item being built. Attributes are read when a media
 * element opens, and text values when an element closes. Channel fields are taken only while no
 * item is open, and each item is finished and added to the feed at its end tag.
 */
package com.cyvotia.app808174.feed.reader;

import android.text.Html;

import com.cyvotia.app808174.feed.FeedReader;
import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.feed.components.Feed;
import com.cyvotia.app808174.util.DateUtils;
import com.cyvotia.app808174.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads RSS 2.0 with the content, dc, media, geo and georss extensions. Elements are matched by
 * their prefixed names.
 */
public class CyvoTiaFeedReader extends FeedReader {

	@Override
	public Feed read(String url) throws ParserConfigurationException, SAXException, IOException, URISyntaxException {
		// A malformed URL fails here with URISyntaxException before any connection is made.
		return read(new URI(url));
	}

	@Override
	public Feed read(URI uri) throws ParserConfigurationException, SAXException, IOException {
		// The stream is closed in the finally block whether parsing succeeds or throws.
		InputStream in = uri.toURL().openStream();
		try {
			return read(uri.toString(), in);
		} finally {
			in.close();
		}
	}

	@Override
	public Feed read(String url, InputStream input) throws ParserConfigurationException, SAXException, IOException {
		RssHandler handler = new RssHandler();
		// The feed's URL is the address it was fetched from; the channel's own link goes to
		// baseUrl.
		handler.feed.setUrl(url);
		// A default SAXParserFactory is not namespace-aware, so qName keeps prefixes such as
		// "media:thumbnail", which the handler matches on.
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(input), handler);
		return handler.feed;
	}

	private static final class RssHandler extends DefaultHandler {
		private final Feed feed = new Feed();
		/**
		 * After endElement pops, peek is the parent, e.g. for "title" inside "image" inside
		 * "channel" it is "image", so that title is skipped.
		 */
		private final LinkedList<String> path = new LinkedList<String>();
		/**
		 * characters may arrive in several chunks, so they are appended. The buffer is cleared at
		 * every start and end tag, so a leaf element's value is all of its text.
		 */
		private final StringBuilder text = new StringBuilder();
		/**
		 * This is non-null only between an item's start and end tags, and that decides between
		 * channel and item handling.
		 */
		private Entity item;
		private String guid;
		private String description;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			path.push(qName);
			text.setLength(0);
			// guid and description wait until the item's end tag, because their order within the
			// item varies.
			if ("item".equals(qName)) {
				item = new Entity();
				guid = null;
				description = null;
			} else if (item != null) {
				String url = attributes.getValue("url");
				String type = attributes.getValue("type");
				// The first thumbnail and the first image win, while audio or video enclosures
				// overwrite earlier ones, together with the media type.
				if ("media:thumbnail".equals(qName) && item.getThumbnailUrl() == null) {
					item.setThumbnailUrl(url);
				} else if ("media:content".equals(qName) && (type == null || type.startsWith("image"))
						&& item.getImageUrl() == null) {
					item.setImageUrl(url);
				} else if ("enclosure".equals(qName) && type != null) {
					if (type.startsWith("audio")) {
						item.setPlayableAudioUrl(url);
						item.setPlayableMediaType(type);
					} else if (type.startsWith("video")) {
						item.setPlayableVideoUrl(url);
						item.setPlayableMediaType(type);
					} else if (type.startsWith("image") && item.getImageUrl() == null) {
						item.setImageUrl(url);
					}
				}
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			path.pop();
			String value = text.toString().trim();
			text.setLength(0);
			if (item == null) {
				// channel elements; those of the channel's image are skipped
				if ("channel".equals(path.peek())) {
					if ("title".equals(qName)) {
						feed.setTitle(value);
					} else if ("link".equals(qName)) {
						feed.setBaseUrl(value);
					} else if ("pubDate".equals(qName)) {
						feed.setPublicationDate(DateUtils.parseRSSDate(value));
					}
				}
			} else if ("item".equals(qName)) {
				// The URL falls back to guid when the link is empty, and it may be null when
				// neither is given.
				item.setUrl(!StringUtils.isEmpty(item.getLink()) ? item.getLink() : guid);
				if (description != null) {
					// fromHtml drops the tags and puts U+FFFC where images stood, e.g. "<p>Hi <img
					// src=x></p>" becomes "Hi" after the replace and trim.
					item.setSummary(Html.fromHtml(description).toString().replace("\uFFFC", "").trim());
					// content:encoded takes precedence: description fills content only when no
					// encoded content was seen.
					if (item.getContent() == null) {
						item.setContent(description);
					}
				}
				if (item.getContent() == null) {
					// neither description nor content:encoded: the entry page shows the header alone
					item.setContent("");
				}
				feed.addItem(item);
				item = null;
			} else if ("title".equals(qName)) {
				item.setTitle(value);
			} else if ("link".equals(qName)) {
				item.setLink(value);
			} else if ("guid".equals(qName)) {
				guid = value;
			} else if ("description".equals(qName)) {
				description = value;
			} else if ("content:encoded".equals(qName)) {
				item.setContent(value);
			} else if ("author".equals(qName) || "dc:creator".equals(qName)) {
				item.setAuthorName(value);
			} else if ("category".equals(qName) && item.getCategory() == null) {
				item.setCategory(value);
			} else if ("pubDate".equals(qName) || "dc:date".equals(qName)) {
				item.setPubdate(DateUtils.parseRSSDate(value));
			} else if ("geo:lat".equals(qName)) {
				item.setGeoPointLat(value);
			} else if ("geo:long".equals(qName)) {
				item.setGeoPointLong(value);
			} else if ("georss:point".equals(qName)) {
				// The point is "lat long" separated by whitespace, e.g. "45.25 -71.92" gives lat
				// "45.25" and long "-71.92"; any other shape is ignored.
				String[] point = value.split("\\s+");
				if (point.length == 2) {
					item.setGeoPointLat(point[0]);
					item.setGeoPointLong(point[1]);
				}
			}
		}
	}
}
