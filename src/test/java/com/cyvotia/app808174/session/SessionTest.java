package com.cyvotia.app808174.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.activity.MainActivity;
import com.cyvotia.stubserver.StubServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Job 13: one DOWNLOAD on the first start, an OPEN on each start, unsent ones kept until the host answers. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTest {

	private StubServer server;
	private int mark;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		mark = server.getSessions().size();
	}

	private int sent(String type) {
		int n = 0;
		for (Map<String, String> s : server.getSessions().subList(mark, server.getSessions().size())) {
			n += type.equals(s.get("type")) ? 1 : 0;
		}
		return n;
	}

	private static int openFiles() {
		String[] names = RuntimeEnvironment.getApplication().getFilesDir().list();
		int n = 0;
		for (String name : names == null ? new String[0] : names) {
			n += name.startsWith("session_open") ? 1 : 0;
		}
		return n;
	}

	/** Send attempts of OPEN sessions the app has logged so far */
	private static int openAttempts() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			n += item.msg.startsWith("Recording session of type [OPEN]") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void downloadOnceOpenEachStartAndFailedSendsKept() throws Exception {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitFor("DOWNLOAD and OPEN", () -> sent("DOWNLOAD") == 1 && sent("OPEN") == 1 && openFiles() == 0);
		first.pause().stop().destroy();

		server.stop();
		ActivityController<MainActivity> third;
		try {
			ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
			TestSupport.waitFor("the send attempt", () -> SystemManager.getInstance().getSessionSystem().getSessionQueueSize() == 0);
			Thread.sleep(500);
			assertEquals(1, openFiles());
			second.pause().stop().destroy();

			// the next start, still offline, tries the kept OPEN once and keeps it beside its own
			TestSupport.reset();
			int attempts = openAttempts();
			third = Robolectric.buildActivity(MainActivity.class).setup();
			TestSupport.waitFor("the send attempts", () -> SystemManager.getInstance().getSessionSystem().getSessionQueueSize() == 0);
			Thread.sleep(500);
			assertEquals(2, openFiles());
			assertEquals(2, openAttempts() - attempts);
		} finally {
			server.start();
		}
		assertEquals(1, sent("OPEN"));

		// with the host back, each kept OPEN is sent once
		third.pause().stop().restart();
		TestSupport.waitFor("the kept OPENs", () -> sent("OPEN") >= 3 && openFiles() == 0);
		Thread.sleep(500);
		assertEquals(3, sent("OPEN"));
		assertEquals(1, sent("DOWNLOAD"));
		third.pause().stop().destroy();

		// the first-run record, read back, still says it was sent
		NewDownload download = new NewDownload();
		download.restore(RuntimeEnvironment.getApplication());
		assertFalse(download.shouldSend());
	}
}
