package com.cyvotia.app808174.error;

/**
 * Base exception class.
 *
 */
public class CyvoTiaException extends Exception {
	/**
	 * Checked base exception for the app, so callers must catch or declare it. The fixed serial ID
	 * keeps serialized instances readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 8306828300831427693L;

	/**
	 * Constructs a new {@code CyvoTiaException} that includes the current stack trace.
	 */
	public CyvoTiaException() {
		super();
	}

	/**
	 * Constructs a new {@code CyvoTiaException} with the current stack trace, the
	 * specified detail message and the specified cause.
	 * 
	 * @param detailMessage
	 *            the detail message for this Exception.
	 * @param throwable
	 *            the cause of this Exception.
	 */
	public CyvoTiaException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructs a new {@code CyvoTiaException} with the current stack trace and
	 * the specified detail message.
	 * 
	 * @param detailMessage
	 *            the detail message for this Exception.
	 */
	public CyvoTiaException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Constructs a new {@code CyvoTiaException} with the current stack trace and
	 * the specified cause.
	 * 
	 * @param throwable
	 *            the cause of this Exception.
	 */
	public CyvoTiaException(Throwable throwable) {
		super(throwable);
	}
}
