/*
 * Persistable analytics session holding start and end times, a type, and a string map that is both
 * its stored form and where subclasses keep extra entries. start and stop set the times. serialize
 * copies the times and type into the map, and deserialize reads them back, with -1 meaning unset.
 */
package com.cyvotia.app808174.session;

import android.content.Context;

import com.cyvotia.app808174.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

	private long startTimeMS = -1;
	private long endTimeMS = -1;
	/**
	 * Not serialized, so a restored session reports not running until start is called.
	 */
	private boolean running = false;
	
	private SessionType sessionType = SessionType.OPEN;

	/**
	 * Shared by serialize and deserialize; serialize returns this same map, so later changes to it
	 * show in what was returned.
	 */
	protected final Map<String, String> data = new HashMap<String, String>();

	protected Session(String filename) {
		super(filename);
	}

	public Session(String id, SessionType sessionType) {
		super(id, "session_");
		this.sessionType = sessionType;
	}
	
	public Session(SessionType sessionType) {
		// The id is the lowercased type name plus the current millis; for example, OPEN at 1234
		// gives "open1234".
		this(sessionType.name().toLowerCase() + System.currentTimeMillis(), sessionType);
	}

	@Override
	public Map<String, String> serialize(Context context) {
		data.put("startTimeMS", String.valueOf(startTimeMS));
		data.put("endTimeMS", String.valueOf(endTimeMS));
		data.put("sessionType", sessionType.name());
		return data;
	}

	@Override
	public void deserialize(Context context, Map<String, String> data) {
		// Kept whole, so entries a subclass records (such as NewDownload's "sent") come back too.
		this.data.putAll(data);
		// A missing key leaves -1; a non-numeric value makes Long.parseLong throw
		// NumberFormatException out of deserialize.
		startTimeMS = data.get("startTimeMS") == null ? -1 : Long.parseLong(data.get("startTimeMS"));
		endTimeMS = data.get("endTimeMS") == null ? -1 : Long.parseLong(data.get("endTimeMS"));
		
		String type = data.get("sessionType");
		
		if(type != null) {
			try {
				sessionType = SessionType.valueOf(type);
			} catch (Exception e) {
				e.printStackTrace();
				// An unknown type name falls back to OPEN rather than failing the load.
				sessionType = SessionType.OPEN;
			}
		}
	}

	public final long getStartTimeMS() {
		return startTimeMS;
	}

	public final long getEndTimeMS() {
		return endTimeMS;
	}

	public void start() {
		startTimeMS = System.currentTimeMillis();
		// Clears any earlier end time, so a restarted session reads as open-ended until stop.
		endTimeMS = -1;
		running = true;
	}

	public void stop() {
		endTimeMS = System.currentTimeMillis();
		running = false;
	}

	public boolean isRunning() {
		return running;
	}
	
	public boolean shouldSend() {
		return true;
	}
	
	public SessionType getSessionType() {
		return sessionType;
	}
}
