/*
 * Builds and versions an SQLite database for ORMLite by running XML scripts loaded through
 * SqlLiteRunner. On first creation it runs the create script and then calls onUpgrade itself. A
 * script failure raised as DBException goes to ErrorHandler and is not rethrown, so the open
 * continues either way.
 */
package com.cyvotia.app808174.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app808174.error.DBException;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.sql.SqlLiteRunner;
import com.cyvotia.app808174.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class CyvoTiaOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

	private static final String SCRIPT_CREATE_NAME = "db_create.xml";
	private static final String SCRIPT_UPDATE_NAME = "db_update.xml";

	private String databaseName;
	/**
	 * Kept because SqlLiteRunner.execute needs a context to run a script.
	 */
	private Context context;

	public CyvoTiaOrmLiteSqliteOpenHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);

		this.context = context;
		this.databaseName = databaseName;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
		SqlLiteRunner run = new SqlLiteRunner(database, SCRIPT_CREATE_NAME);
		try {
			run.execute(context);
		} catch (DBException e) {
			ErrorHandler.handleException(e);
		}
		// Passes old version 1 and new version 0, so the test in onUpgrade fails and only its log
		// line runs.
		onUpgrade(database, connectionSource, 1, 0);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int old_version, int new_version) {
		LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		// The update script runs once, whatever the size of the version gap. Equal versions or a
		// downgrade leave the database unchanged.
		if(new_version > old_version){
			SqlLiteRunner run = new SqlLiteRunner(database, SCRIPT_UPDATE_NAME);
			try {
				run.execute(context);
			} catch (DBException e) {
				ErrorHandler.handleException(e);
			}
		}
	}

}
