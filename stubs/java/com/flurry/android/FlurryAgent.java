// Stand-in for the Flurry analytics SDK (outside code): keeps what it is told, in order.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

	private static final List<String> calls = new ArrayList<String>();

	public static void setContinueSessionMillis(long millis) {
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		calls.add("start " + apiKey);
	}

	public static synchronized void onEndSession(Context context) {
		calls.add("end");
	}

	public static synchronized void onError(String errorId, String message, String errorClass) {
		calls.add("error " + errorId + " " + errorClass);
	}

	public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
		calls.add("event " + eventId + " " + parameters);
	}

	/** What the agent was told so far, oldest first: "start key", "end", "error id class", "event id params". */
	public static synchronized List<String> getCalls() {
		return new ArrayList<String>(calls);
	}
}
