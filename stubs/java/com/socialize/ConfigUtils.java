// Stand-in for the Socialize SDK (outside code): only the members the app uses.
package com.socialize;

import com.socialize.config.SocializeConfig;

public class ConfigUtils {

	private static final SocializeConfig preInitConfig = new SocializeConfig();

	/** The config the app fills before Socialize starts. */
	public static SocializeConfig getPreInitConfig() {
		return preInitConfig;
	}
}
