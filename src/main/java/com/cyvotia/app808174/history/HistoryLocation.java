package com.cyvotia.app808174.history;

/**
 * One entry of the History: the url shown, its section name and the view id it is shown in.
 * Two locations are equal when all three match.
 */
public class HistoryLocation {

	public String url;
	public String section;
	public int view;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HistoryLocation))
			return false;
		HistoryLocation other = (HistoryLocation) o;
		return view == other.view && same(url, other.url) && same(section, other.section);
	}

	@Override
	public int hashCode() {
		return (url == null ? 0 : url.hashCode()) * 31 + view;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
