package com.cyvotia.app808174;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.cyvotia.stubserver.StubServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests: the stub server on its default port, waiting for background work, and
 * clearing the systems an earlier test left in the SystemManager singleton.
 */
public final class TestSupport {

	public static final int PORT = 8089;

	/** Robolectric's device has none; the tests give it one, as a real device has. */
	public static final String ANDROID_ID = "0123456789abcdef";

	private static StubServer server;

	private TestSupport() {
	}

	public static synchronized StubServer server() throws Exception {
		if (server == null) {
			StubServer started = new StubServer(new File("stubs/server"), PORT);
			started.start();
			server = started;
		}
		return server;
	}

	public static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("Timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void reset() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, ANDROID_ID);
		// The ORM system is created and destroyed by hand, so SystemManager skips it.
		try {
			SystemManager.getInstance().getORMSystem().onDestroy(RuntimeEnvironment.getApplication());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		SystemManager.getInstance().onDestroy(RuntimeEnvironment.getApplication());
	}
}
