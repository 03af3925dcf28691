/*
 * Lifecycle contract that each app system implements. It has hooks for create, start, stop, pause,
 * resume and destroy, plus an auto-init flag.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;

public interface IAppSystem {

	void onCreate(Context context) throws Exception;

	void onStart(Context context) throws Exception;

	void onStop(Context context) throws Exception;

	void onPause(Context context) throws Exception;

	void onResume(Context context) throws Exception;

	void onDestroy(Context context) throws Exception;

	boolean isAutoInit();

}
