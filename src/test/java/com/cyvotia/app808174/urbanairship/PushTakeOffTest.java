package com.cyvotia.app808174.urbanairship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app808174.AppTest;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.TestSupport;
import com.cyvotia.app808174.config.AppConfig;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 16, push: with an Urban Airship key and secret in the config, CyvoTiaApplication takes off
 * with them and enables push.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTakeOffTest extends AppTest {

	@Test
	public void applicationTakesOffAndEnablesPush() throws Exception {
		UAirship.land();
		assertFalse(UAirship.shared().isFlying());

		RuntimeEnvironment.getApplication().onCreate();

		AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
		assertTrue(UAirship.shared().isFlying());
		AirshipConfigOptions options = UAirship.shared().getAirshipConfigOptions();
		assertEquals(config.getUrbanAirshipKey(), options.productionAppKey);
		assertEquals(config.getUrbanAirshipSecret(), options.productionAppSecret);
		assertEquals("helium", options.transport);
		assertTrue(options.inProduction);
		assertTrue(PushManager.shared().getPreferences().isPushEnabled());
		assertNotNull(PushManager.shared().getPreferences().getPushId());
	}
}
