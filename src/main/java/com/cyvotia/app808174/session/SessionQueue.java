/*
 * In-memory queue of sessions backed by a ConcurrentLinkedQueue, with helpers to write each
 * session to internal storage, reload every session file from it, and delete those files. enqueue
 * and dequeue are synchronized, but save iterates the live queue without the lock.
 */
package com.cyvotia.app808174.session;

import android.content.Context;

import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.systems.LogSystem;

import java.io.File;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SessionQueue {

	private Queue<Session> sessions = new ConcurrentLinkedQueue<Session>();

	/**
	 * Returns the live queue, not a copy, so changes made through it bypass the synchronized
	 * methods.
	 */
	public final Queue<Session> getSessions() {
		return sessions;
	}

	public synchronized void enqueue(Session session) {
		sessions.add(session);
	}

	public synchronized Session dequeue() {
		// poll returns null when the queue is empty.
		return sessions.poll();
	}

	public final void save(android.content.Context context) {
		if (!sessions.isEmpty()) {
			for (Iterator<Session> iter = sessions.iterator(); iter.hasNext();) {
				Session session = iter.next();

				try {
					// A failed save is reported and the loop moves on, so one bad session does not
					// stop the rest.
					session.save(context);
				} catch (Exception e) {
					ErrorHandler.handleException(e);
				}
			}
		}
	}

	/**
	 * Loads every session file and appends it; files that fail to load are skipped. SessionSystem
	 * calls it once per start, since a file still on disk is added again by each call.
	 */
	public final synchronized void restore(android.content.Context context) {
		File[] files = context.getFilesDir().listFiles(new SessionFileFilter());

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				try {
					// Uses the file name as is, through the protected constructor, rather than
					// building a new timestamped id.
					Session next = new Session(files[i].getName());
					LogSystem.getLogger().info("Restoring session from file [" + files[i].getName() + "]");
					next.restore(context);

					sessions.add(next);
				} catch (Exception e) {
					ErrorHandler.handleException(e);
				}
			}
		}
	}

	public final void destroy(android.content.Context context) {
		File filesDir = context.getFilesDir();

		if (filesDir != null) {
			File[] files = filesDir.listFiles(new SessionFileFilter());

			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					// Only the files are removed; sessions already in memory stay queued.
					files[i].delete();
				}
			}
		}
	}

	public final boolean isEmpty() {
		return sessions.isEmpty();
	}

	public int size() {
		return sessions.size();
	}
}
