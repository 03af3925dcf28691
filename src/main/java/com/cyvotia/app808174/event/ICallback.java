package com.cyvotia.app808174.event;

/**
 * Result callback with success and error paths; requestId ties each call to its request.
 */
public interface ICallback<T> extends IMessageCallback {

	public void onCompleteUI(T result, Integer requestId);

	public void onCompleteImmediate(T result, Integer requestId);

	public void onError(Exception e, Integer requestId);
}
