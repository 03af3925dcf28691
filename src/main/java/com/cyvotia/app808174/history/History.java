/*
 * Keeps a bounded back-navigation history. The current location is held apart from a stack of
 * earlier ones. add pushes the old current entry onto the stack, and previous pops the newest
 * earlier entry so it becomes current. The size cap counts the current entry as well as the
 * stacked ones.
 */
package com.cyvotia.app808174.history;

import java.util.Stack;

public class History {
	
	private HistoryLocation lastLocation;
	private int maxHistory = 10;
	
	private final HistoryLocation holder = new HistoryLocation(); 
	
	private Stack<HistoryLocation> history;
	
	public History() {
		history = new Stack<HistoryLocation>();
	}
	
	public HistoryLocation add(String url, String section, int view) {
		HistoryLocation loc;
		// Size counts the current entry. With maxHistory 10, nine stacked entries plus one current
		// drops the oldest, leaving eight before the old current is pushed.
		while (this.size() >= this.maxHistory) {
			history.remove(history.firstElement());
		}
		
		loc = new HistoryLocation();
		loc.url = url;
		loc.view = view;
		loc.section = section;
		
		if (lastLocation != null)
			history.add(lastLocation);
		
		lastLocation = loc;
		
		return loc;
	}
	
	public HistoryLocation previous() {
		HistoryLocation location = null;
		
		if (history.size() == 0)
			location = null;
		else {
			lastLocation = history.pop();
			location = lastLocation;
		}
		
		return location;
	}
	
	public HistoryLocation peekPrevious() {
		return (history.size() == 0) ? null :
			history.peek();
	}
	
	public final int size() {
		int size = this.history.size();
		if (this.lastLocation != null)
			size++;
		
		return size;
	}
	
	public final synchronized boolean contains(String url) {
		holder.url = url;
		return this.contains(holder);
	}
	
	public final boolean contains(HistoryLocation location) {
		return this.history.contains(location) || (this.lastLocation != null && this.lastLocation.url.equals(location.url));
	}
	
	public final int getMaxHistory() {
		return this.maxHistory;
	}
	
	public final void setMaxHistory(int maxHistory) {
		this.maxHistory = maxHistory;
	}

}
