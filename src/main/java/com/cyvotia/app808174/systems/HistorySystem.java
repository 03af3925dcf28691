/*
 * Navigates between app screens and keeps a history of visited locations. Every navigation goes
 * through the private go, which optionally records the location in History. It then loads a feed
 * or album, starts a separate activity, or asks the ViewSystem to show a view. The back methods
 * take a location from History and replay it without recording it. The last field holds the
 * location most recently recorded or taken from history.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.UiExtra;
import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.feed.FeedManager;
import com.cyvotia.app808174.history.History;
import com.cyvotia.app808174.history.HistoryLocation;
import com.cyvotia.app808174.messagepostage.MessagePostageActivity;
import com.cyvotia.app808174.phonegap.PhoneGapActivity;

public class HistorySystem extends BaseSystem {

	private History history;

	private HistoryLocation last;

	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		history = new History();
		return true;
	}

	/**
	 * Takes the previous entry through history.previous(), stores it as last and navigates there
	 * without recording it again; returns false when there is none.
	 */
	public boolean goToPrevious(BaseActivity from) {
		boolean went = false;
		if (null != history) {
			HistoryLocation prev = history.previous();
			if (null != prev) {
				last = prev;
				go(from, prev.url, prev.section, prev.view, false);
				went = true;
			}
		}
		return went;
	}

	/**
	 * Like goToPrevious, but without navigating.
	 */
	public boolean popPrevious() {
		if (null != history) {
			HistoryLocation prev = history.previous();
			if (null != prev) {
				last = prev;
				return true;
			}
		}
		return false;
	}

	/**
	 * Pops only when the peeked previous entry's url equals the given url; a null url never
	 * matches.
	 */
	public boolean popPrevious(String url) {
		if (null != history) {
			HistoryLocation prev = history.peekPrevious();
			if (null != prev && prev.url.equals(url)) {
				return popPrevious();
			}
		}
		return false;
	}

	/**
	 * Navigates to the previous entry obtained through peekPrevious rather than previous.
	 */
	public boolean sneakPrevious(BaseActivity from) {
		boolean went = false;
		if (null != history) {
			HistoryLocation prev = history.peekPrevious();
			if (null != prev) {
				last = prev;
				go(from, prev.url, prev.section, prev.view, false);
				went = true;
			}
		}
		return went;
	}

	public final void go(BaseActivity from, HistoryLocation toLocation) {
		go(from, toLocation.url, toLocation.section, toLocation.view);
	}

	/**
	 * Shows the location again without adding a history entry.
	 */
	public final void reload(BaseActivity from, String url, String section, int viewId) {
		go(from, url, section, viewId, false);
	}

	public final void go(BaseActivity from, String url, String section, int viewId) {
		go(from, url, section, viewId, true);
	}

	private final void go(BaseActivity from, String url, String section, int viewId, boolean record) {

		if (record) {
			// message postage and phonegap pages are not recorded
			if (viewId != ViewSystem.MESSAGE_POSTAGE && viewId != ViewSystem.PHONEGAP) {
				last = history.add(url, section, viewId);
			}
		}

		// Feed and album load a feed, MESSAGE_POSTAGE and PHONEGAP start activities, and any other
		// view id is shown through the ViewSystem.
		switch (viewId) {

		case R.id.feedview:
			// The record flag is forwarded to the feed manager as well.
			FeedManager.getInstance().loadFeed(from, url, section, record);
			break;
		case R.id.albumview:
			FeedManager.getInstance().loadAlbum(from, url, section, record);
			break;
		case ViewSystem.MESSAGE_POSTAGE:
			Intent messagePostageIntent = new Intent(from, MessagePostageActivity.class);
			messagePostageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// Only the url is passed to the message postage screen; the section and view id are
			// not.
			messagePostageIntent.putExtra(UiExtra.URL, url);
			from.startActivity(messagePostageIntent);
			break;
		case ViewSystem.PHONEGAP: // Opens the phonegap activity
			Intent intent = new Intent(from, PhoneGapActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Bundle extras = new Bundle();
            // Only the section is passed to the phonegap screen, under the key "section".
            extras.putString("section", section);
            intent.putExtras(extras);
			from.startActivity(intent);
			break;
		default:
			SystemManager.getInstance().getViewSystem().showView(viewId);
			break;
		}
	}

	public final HistoryLocation getLast() {
		return last;
	}

}
