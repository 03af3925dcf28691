package com.cyvotia.app808174.event;

/**
 * Result callback with success and error paths; each call carries a Result code.
 */
public interface ICallback<T> extends IMessageCallback {

	public void onCompleteUI(T result, Integer resultCode);

	public void onCompleteImmediate(T result, Integer resultCode);

	public void onError(Exception e, Integer resultCode);
}
