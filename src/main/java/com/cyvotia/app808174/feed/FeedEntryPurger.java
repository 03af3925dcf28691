/*
 * Permanently removes entries that were marked with the deleted status, along with their
 * FeedEntity link rows. The deleted urls are read through a raw cursor on the readable database.
 * The cursor is closed before one transaction deletes each collected url.
 */
package com.cyvotia.app808174.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.feed.components.FeedEntity;
import com.cyvotia.app808174.orm.IEntity;
import com.cyvotia.app808174.orm.SingletonOpenHelperManager;
import com.cyvotia.app808174.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public final class FeedEntryPurger {
	private Dao<Entity, String> entityDao;
	private Dao<FeedEntity, String> feedEntityDao;
	
	private OrmLiteSqliteOpenHelper helper; 
	
	private TransactionManager tx;

	public FeedEntryPurger(Context ctx) throws SQLException {
		helper = SingletonOpenHelperManager.getInstance().getHelper(ctx);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		
		tx = new TransactionManager(helper.getConnectionSource());		
	}
	
	/**
	 * Keeps the first limit deleted rows the query returns and removes the rest; with limit 2 and
	 * five deleted rows, rows at positions 2, 3 and 4 are purged, while with exactly 2 or fewer
	 * nothing is, and limit 0 purges all. Which rows are kept follows the query's row order, since
	 * the SQL has no ORDER BY.
	 */
	public final int purge(final int limit) throws SQLException {
		int entries = 0;	
		Cursor c = null;
		
		try {
		    String sql = "SELECT E.url FROM Entity E where E.status=?";
		    SQLiteDatabase readOnlyDB = helper.getReadableDatabase();
		    c = readOnlyDB.rawQuery(sql, new String[] { String.valueOf(IEntity.STATUS_DELETED) });
		    
			/**
			 * OK, we should have all the items that need to be deleted.  Now we just have to delete.
			 */
		    Set<String> entryKeys = null;		
		    
			if (c.getCount() >= limit) {
			    // Makes limit+1 moves, so the cursor ends on the first row to delete, at position
			    // limit, or runs past the end.
			    for (int i = 0; i <= limit; i++) {
			    	if (!c.moveToNext()) {
			    		break;
			    	}
			    }
			    if (!c.isAfterLast()) {
					entryKeys = new HashSet<String>();				
					do {
						entryKeys.add(c.getString(0));
					} while (c.moveToNext());
				}				
			}

			// Closed before the transaction and set to null so the finally block does not close it
			// a second time.
			c.close();				
		    c = null;
		    
			/**
			 * We've got entry keys
			 */
			if (entryKeys != null && entryKeys.size() > 0) {
				final Set<String> fentries = entryKeys;
				
				entries = tx.callInTransaction(new Callable<Integer>() {
					@Override
					public Integer call() throws Exception {
						int entries = 0;
						for (String k : fentries) {
							LogSystem.getLogger().info("FeedEntryPurger purging entry " + k);
							// Link rows are deleted before the entity they point to; the returned
							// count is the number of Entity rows deleted, not link rows.
							feedEntityDao.delete((PreparedDelete<FeedEntity>) feedEntityDao.deleteBuilder().where().eq("entity_id", k).prepare());
							entries += entityDao.delete((PreparedDelete<Entity>) entityDao.deleteBuilder().where().eq("url", k).prepare());
						}
						return entries;
					}
				});	
			}		
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		} 
		return entries;
	}
}
