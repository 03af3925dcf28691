// Stand-in for the Socialize SDK (outside code): only the members the app uses.
package com.socialize;

import android.app.Activity;
import android.os.Bundle;

/** The lifecycle hooks the app forwards; the stand-in has no session to keep. */
public class Socialize {

	public static void onCreate(Activity context, Bundle savedInstanceState) {
	}

	public static void onPause(Activity context) {
	}

	public static void onResume(Activity context) {
	}

	public static void onDestroy(Activity context) {
	}
}
