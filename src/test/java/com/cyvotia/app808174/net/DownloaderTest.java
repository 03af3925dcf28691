/*
 * Runs both BaseDownloader subclasses through the same URLs on the test server and on local
 * sockets. Each case checks the Result code that get returns for success, an exact and an exceeded
 * size limit, a missing file, a malformed URL, a silent host and a closed port. A second test puts
 * a primary downloader that writes part of a body and then fails ahead of a URLDownloader inside a
 * FallbackDownloader, and expects a full feed in the output. Unlike the activity tests it extends
 * no base class, so it starts the test server itself in @BeforeClass.
 */
package com.cyvotia.app808174.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.event.ICallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result codes both downloaders give, and the fallback after a failed primary. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	/**
	 * The news feed on the test server; replacing news with missing gives a path the server does
	 * not have.
	 */
	private static final String NEWS = "http://localhost:" + TestSupport.PORT + "/feeds/news.xml";

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.server();
	}

	@Test
	public void downloadersMapOutcomesToResultCodes() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// Binding port 0 takes a free port, and closing the socket at once leaves a port that
		// refuses connections.
		int closedPort;
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		// accepts connections but never answers
		try (ServerSocket silent = new ServerSocket(0)) {
			for (BaseDownloader d : new BaseDownloader[] { new HttpClientDownloader(c), new URLDownloader(c) }) {
				String name = d.getClass().getSimpleName();
				// Set before init, and kept short so the silent-host case fails within half a
				// second.
				d.timeoutMillis = 500;
				d.init(c);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				assertEquals(name, Result.RESULT_SUCCESS, d.get(NEWS, out, null));
				assertTrue(name, out.toString("UTF-8").trim().endsWith("</rss>"));
				// A limit equal to the body size succeeds while one byte less fails, so with a
				// 1000-byte feed, 1000 passes and 999 gives RESULT_FAIL_DATA_TOO_LARGE.
				d.setMaxDataSizeBytes(out.size());
				assertEquals(name, Result.RESULT_SUCCESS, d.get(NEWS, new ByteArrayOutputStream(), null));
				d.setMaxDataSizeBytes(out.size() - 1);
				assertEquals(name, Result.RESULT_FAIL_DATA_TOO_LARGE, d.get(NEWS, new ByteArrayOutputStream(), null));
				// out is reused for the failure cases; its content is no longer checked.
				assertEquals(name, Result.RESULT_FAIL_NOT_FOUND, d.get(NEWS.replace("news", "missing"), out, null));
				assertEquals(name, Result.RESULT_FAIL_INVALID_URL, d.get("::not a url", out, null));
				assertEquals(name, Result.RESULT_FAIL_TIMEOUT, d.get("http://localhost:" + silent.getLocalPort() + "/", out, null));
				assertEquals(name, Result.RESULT_FAIL_IO_ERROR, d.get("http://localhost:" + closedPort + "/", out, null));
				d.destroy(c);
			}
		}
	}

	@Test
	public void fallbackGetsDataAfterPrimaryFailsHalfway() throws Exception {
		IDownloader failing = new IDownloader() {
			@Override
			public void init(Context context) {
			}

			@Override
			public void destroy(Context context) {
			}

			@Override
			public int get(String url, OutputStream out, ICallback<?> callback) {
				try {
					out.write("<partial".getBytes());
				} catch (IOException e) {
					throw new AssertionError(e);
				}
				return Result.RESULT_FAIL_IO_ERROR;
			}
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FallbackDownloader d = new FallbackDownloader(failing, new URLDownloader(RuntimeEnvironment.getApplication()));
		assertEquals(Result.RESULT_SUCCESS, d.get(NEWS, out, null));
		// Output starting with the XML declaration shows the primary's partial bytes were not left
		// ahead of the fallback's data.
		assertTrue(out.toString("UTF-8").startsWith("<?xml"));
	}
}
