/*
 * Base lifecycle for app systems. onCreate keeps running doOnCreate until it reports success.
 * onDestroy runs doOnDestroy only after a successful create and resets the flag so the system can
 * be created again. The remaining hooks do nothing by default.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;

public abstract class BaseSystem implements IAppSystem {

	boolean created = false;

	public BaseSystem() {
		super();
	}

	@Override
	public final void onCreate(Context context) throws Exception {
		if (!created) {
			created = doOnCreate(context);
		}
	}

	@Override
	public void onStart(Context context) throws Exception {
	}

	@Override
	public void onStop(Context context) throws Exception {
	}

	@Override
	public void onPause(Context context) throws Exception {
	}

	@Override
	public void onResume(Context context) throws Exception {
	}

	@Override
	public final void onDestroy(Context context) throws Exception {
		if (created) {
			created = false;
			doOnDestroy(context);
		}
	}

	protected void doOnDestroy(Context context) throws Exception {
	}

	protected abstract boolean doOnCreate(Context context) throws Exception;

	@Override
	public boolean isAutoInit() {
		return true;
	}
}
