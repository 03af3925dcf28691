/*
 * Builds the HTML body for showing one entry: a style block, escaped title, author and publication
 * date, then buttons for audio, video and map, and finally the entry content with plain-text web
 * and email addresses turned into links. Each header and button is added only when its value is
 * present.
 */
package com.cyvotia.app808174.feed;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.util.DateUtils;
import com.cyvotia.app808174.util.StringUtils;

public class FeedFormatter {
	/**
	 * The entry's content must not be null, because replaceAll is called on it directly.
	 */
	public String format(Context context, Entity entry) {
		StringBuilder sb = new StringBuilder();
		sb.append("<style>");
		// The title, author and date rules all take the same theme title color and differ only in
		// font size.
		sb.append("#cyvotia-header-title {font-size:16pt;color:");
		sb.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
		sb.append("}");
		sb.append("#cyvotia-header-author {font-size:12pt;color:");
		sb.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
		sb.append("}");		
		sb.append("#cyvotia-header-date {font-size:10pt;color:");
		sb.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
		sb.append("}");
		sb.append("</style>");
		
		// Title and author go through htmlEncode so markup in them shows as text.
		if (!StringUtils.isNull(entry.getTitle())) {
			sb.append("<p id='cyvotia-header-title'>");
			sb.append(TextUtils.htmlEncode(entry.getTitle()));                                             
			sb.append("</p>");	
		}
		
		if (!StringUtils.isNull(entry.getAuthorName())) {
			sb.append("<p id='cyvotia-header-author'>");
			sb.append(TextUtils.htmlEncode(entry.getAuthorName()));                                             
			sb.append("</p>");	
		}
		
		if (entry.getPubdate() != null) {
			sb.append("<p id='cyvotia-header-date'>");
			sb.append(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate()));                                             
			sb.append("</p>");
		}
		
		if (!StringUtils.isNull(entry.getPlayableAudioUrl())) {
			// Each button link uses a scheme that names its action; its host part carries no data.
			sb.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'>" +
					"<span>" + context.getString(R.string.button_audio) + "</span>" + 
					"</a>");	
		}
		
		if (!StringUtils.isNull(entry.getPlayableVideoUrl())) {
			sb.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'>" +
					"<span>" + context.getString(R.string.button_video) + "</span>" + 
					"</a>");	
		}
		
		// The map button depends only on the latitude being present.
		if (!StringUtils.isNull(entry.getGeoPointLat())) {
			sb.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'>" +
					"<span>" + context.getString(R.string.button_map) + "</span>" + 
					"</a>");	
		}

		
		String content = entry.getContent();
		
		// Newlines are replaced with spaces before the content is parsed as HTML.
		content = content.replaceAll("\n", " ");
				
		Spanned textSpan = Html.fromHtml(content);
		Spannable span = new SpannableString(textSpan);
		// Linkify drops the links the markup already has, so they are put back afterwards.
		URLSpan[] links = span.getSpans(0, span.length(), URLSpan.class);
		boolean addedLinks = Linkify.addLinks(span, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		if (addedLinks) {
			for (URLSpan link : links) {
				// Start and end come from textSpan, which Linkify did not change, so each original
				// link goes back over its first range.
				span.setSpan(link, textSpan.getSpanStart(link), textSpan.getSpanEnd(link), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Only re-serialized when Linkify found something; otherwise the markup is appended as
			// is, apart from the newline change.
			content = Html.toHtml(span);
		}
						
		sb.append(content);
		
		return sb.toString();
	}
}
