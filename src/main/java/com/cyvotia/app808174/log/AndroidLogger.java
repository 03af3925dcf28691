/*
 * Writes messages to the Android log under one fixed tag, dropping those below a settable
 * threshold.
 */
package com.cyvotia.app808174.log;

import android.util.Log;

public class AndroidLogger extends Logger {
	private static final String defaultTag = "CyvoTia";

	/**
	 * Levels rise in severity, and a message is written when logLevel is at most its own level.
	 * With WARN set, debug and info are dropped while warn and error still go out.
	 */
	public static final int DEBUG = 0x1;
	public static final int INFO = 0x2;
	public static final int WARN = 0x3;
	public static final int ERROR = 0x4;

	/**
	 * Defaults to DEBUG, so every level is written until setLogLevel raises it.
	 */
	private int logLevel = DEBUG;

	@Override
	public boolean isDebugEnabled() {
		return logLevel <= DEBUG;
	}

	@Override
	public boolean isInfoEnabled() {
		return logLevel <= INFO;
	}

	@Override
	public void debug(String msg) {
		if (logLevel <= DEBUG)
			Log.d(defaultTag, msg);
	}

	@Override
	public void error(String msg) {
		if (logLevel <= ERROR)
			Log.e(defaultTag, msg);
	}

	@Override
	public void error(String msg, Throwable exception) {
		if (logLevel <= ERROR)
			Log.e(defaultTag, msg, exception);
	}

	@Override
	public void info(String msg) {
		if (logLevel <= INFO)
			Log.i(defaultTag, msg);
	}

	@Override
	public void warn(String msg) {
		if (logLevel <= WARN)
			Log.w(defaultTag, msg);
	}

	@Override
	public void warn(String msg, Throwable exception) {
		if (logLevel <= WARN)
			Log.w(defaultTag, msg, exception);
	}

	public final int getLogLevel() {
		return logLevel;
	}

	/**
	 * There is no range check: 0 or lower lets everything through, and 5 or higher silences all
	 * output.
	 */
	public final void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}
}
