package com.cyvotia.app808174;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the app against the stub server: each test starts with the server up
 * and with no systems left from an earlier test, and leaves none behind.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServerAndResetSystems() throws Exception {
		TestSupport.server();
		TestSupport.reset();
	}

	@After
	public void resetSystems() {
		TestSupport.reset();
	}
}
