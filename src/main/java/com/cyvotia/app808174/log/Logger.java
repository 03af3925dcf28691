/*
 * Abstract logging contract with enabled checks for debug and info, and writers for four levels,
 * two of which also take a Throwable.
 */
package com.cyvotia.app808174.log;

public abstract class Logger {
	public abstract boolean isDebugEnabled();
	public abstract boolean isInfoEnabled();

	public abstract void debug(String msg);
	public abstract void error(String msg);
	public abstract void error(String msg, Throwable exception);
	public abstract void info(String msg);
	public abstract void warn(String msg);
	public abstract void warn(String msg, Throwable exception);
}
