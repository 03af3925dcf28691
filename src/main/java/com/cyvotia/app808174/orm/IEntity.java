package com.cyvotia.app808174.orm;

public interface IEntity<I> {

	/**
	 * Status codes an entity can report through getStatus.
	 */
	public static final int STATUS_NEW = 0;
	public static final int STATUS_DELETED = 1;

	public I getIdentifier();

	public int getStatus();

}
