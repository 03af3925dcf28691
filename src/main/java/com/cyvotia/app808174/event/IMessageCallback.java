/*
 * Receives plain text messages; ICallback extends it with result paths.
 */
package com.cyvotia.app808174.event;

public interface IMessageCallback {
	public void onMessage(String msg);
}
