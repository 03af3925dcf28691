package com.cyvotia.app808174.error;

/**
 * Thrown when a database script cannot be read or one of its statements fails.
 */
public class DBException extends CyvoTiaException {
	private static final long serialVersionUID = 2187615330466418893L;

	public DBException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
