/*
 * Sets up the OrmLite database helper for the app and starts a background purge of feed entities.
 * doOnCreate reads the database name and version from the system config, installs a factory on
 * SingletonOpenHelperManager that builds the helper from those fields, then fetches the helper.
 * doOnDestroy cancels the purge, releases the helper and clears the DAO cache. setTestMode has to
 * be called before creation to have any effect.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.feed.FeedEntityPurgerTask;
import com.cyvotia.app808174.orm.CyvoTiaOrmLiteSqliteOpenHelper;
import com.cyvotia.app808174.orm.SingletonOpenHelperManager;
import com.cyvotia.app808174.util.Base64;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

public class ORMSystem extends BaseSystem
{
	private OrmLiteSqliteOpenHelper helper;
	private FeedEntityPurgerTask purger = null;
	private boolean testMode = false;
	private int dbVersion;
	private String dbName;
	
	@Override
	protected boolean doOnCreate( Context context ) throws Exception
	{
		boolean retVal = true;		
		// Falls back to version 1 and "cyvotia.db" when the config has no value.
		dbVersion = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty( "db.version", 1 );
		// In test mode each creation gets a fresh name built from a random number, so runs do not
		// reuse an existing database file, and no purge task is started.
		if ( testMode )
		{
			dbName = Base64.encodeBytes( String.valueOf( Math.random() ).getBytes() );
		}
		else {
			dbName = SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty( "db.name", "cyvotia.db" );
		}
		//Initialize the ORM
		OpenHelperManager.SqliteOpenHelperFactory helperFactory = new OpenHelperManager.SqliteOpenHelperFactory()
		{
			@Override
			public OrmLiteSqliteOpenHelper getHelper( Context context)
			{
				return new CyvoTiaOrmLiteSqliteOpenHelper( context, dbName, null, dbVersion );
			}
		};
		SingletonOpenHelperManager.getInstance().setFactory( helperFactory );
		helper = SingletonOpenHelperManager.getInstance().getHelper( context );
		retVal = helper != null;
		if ( retVal && !isTestMode() )
		{
			// A purge left over from an earlier creation is cancelled first, so only one purge
			// task runs at a time.
			if ( purger != null )
			{
				purger.cancel( true );
			}
			purger = new FeedEntityPurgerTask();
			purger.execute( context );
		}
		return retVal;
	}
	
	@Override
	protected void doOnDestroy( Context context ) throws Exception
	{
		try {
			if (purger != null) {
				purger.cancel(true);
				purger = null;
			}
			SingletonOpenHelperManager.getInstance().release();
		}
		catch (Exception e) {
			ErrorHandler.handleException( e );
		} finally {
			// Runs even when cancelling or releasing throws, so cached DAOs are not kept past
			// destruction.
			DaoManager.clearCache();
		}
		super.doOnDestroy(context);
	}
	
	@Override
	public boolean isAutoInit()
	{
		return false;
	}

	public final String getDbName()
	{
		return dbName;
	}

	public final int getDbVersion()
	{
		return dbVersion;
	}

	public final OrmLiteSqliteOpenHelper getHelper()
	{
		return helper;
	}

	public final boolean isTestMode()
	{
		return testMode;
	}

	public final void setTestMode( boolean testMode )
	{
		this.testMode = testMode;
	}

}
