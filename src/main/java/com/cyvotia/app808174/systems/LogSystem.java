/*
 * Holds one AndroidLogger, set to DEBUG when the system is created, and exposes it statically by
 * fetching this system from the SystemManager registry under LOG_SYSTEM.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.log.AndroidLogger;
import com.cyvotia.app808174.log.Logger;

public class LogSystem extends BaseSystem
{
	private AndroidLogger logger = new AndroidLogger();

	@Override
	protected boolean doOnCreate( Context context ) throws Exception
	{
		if ( logger != null )
		{
			logger.setLogLevel( AndroidLogger.DEBUG );
		}
		return true;
	}
	
	public static final Logger getLogger()
	{
		return ( (LogSystem) SystemManager.getInstance().getSystem( SystemManager.LOG_SYSTEM ) ).logger;
	}

}
