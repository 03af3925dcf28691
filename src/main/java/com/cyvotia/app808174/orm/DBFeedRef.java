/*
 * Holds a feed together with the name of the section it belongs to.
 */
package com.cyvotia.app808174.orm;

import com.cyvotia.app808174.feed.IFeedRef;
import com.cyvotia.app808174.feed.components.Feed;

public class DBFeedRef implements IFeedRef {

	private String section;
	private Feed feed;

	@Override
	public Feed getFeed() {
		return feed;
	}

	@Override
	public String getSection() {
		return section;
	}

	@Override
	public final void setSection(String section) {
		this.section = section;
	}

	/**
	 * Protected, so only subclasses and classes in this package can attach the feed.
	 */
	protected final void setFeed(Feed feed) {
		this.feed = feed;
	}
}
