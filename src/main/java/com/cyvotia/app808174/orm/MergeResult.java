/*
 * Holds the counts from one merge: rows created, updated and deleted, plus the items sorted.
 */
package com.cyvotia.app808174.orm;

public final class MergeResult {

	public int created;
	public int updated;
	public int deleted;

	public int processed;
}
