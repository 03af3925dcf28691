/*
 * Merges downloaded entries for one feed into the local database, keyed by entry url. The feed
 * given to the constructor scopes every lookup through the FeedEntity link table and is linked to
 * each entry it creates. The identifier queries tell which incoming entries already exist. The
 * create, update and batch delete methods each run as one transaction on the shared connection
 * source. Deletes only mark entries with the deleted status and a new modification date;
 * FeedEntryPurger later removes those rows.
 */
package com.cyvotia.app808174.feed;

import android.content.Context;

import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.feed.components.Feed;
import com.cyvotia.app808174.feed.components.FeedEntity;
import com.cyvotia.app808174.orm.EntityMerger;
import com.cyvotia.app808174.orm.IEntity;
import com.cyvotia.app808174.orm.SingletonOpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/**
 * Merge out new/updated entries.
 */
public class FeedEntryMerger extends EntityMerger<Entity, String> {
	/**
	 * Passed to queryRaw because the IN list in getMatchingIdentifiers is written inline and has
	 * no placeholders.
	 */
	private static final String[] EMPTY_ARGS = new String[0];
	
	private Dao<Entity, String> entityDao;
	private Dao<FeedEntity, String> feedEntityDao;
	
	/**
	 * Its id filters getAllIdentifiers and is written into each FeedEntity row made by create.
	 */
	private Feed feed;
	
	private OrmLiteSqliteOpenHelper helper; 
	
	private TransactionManager tx;
	
	public FeedEntryMerger(Context ctx, Feed feed) throws SQLException {
		helper = SingletonOpenHelperManager.getInstance().getHelper(ctx);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		this.feed = feed;
		
		// Shared by create, update and the batch delete, so that if an exception escapes a batch,
		// none of that batch's changes are kept.
		tx = new TransactionManager(helper.getConnectionSource());
	}
	
	@Override
	/**
	 * Get the urls of all entries that belong to this feed.
	 * We do a join and just filter
	 */
	public Collection<String> getAllIdentifiers() {
	    GenericRawResults<String[]> result = null;
	    Set<String> entryUrls = null;
		try {
		    // Joins through FeedEntity so only urls of entries linked to this feed's id come back.
		    String sql = "SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?";
		    result = entityDao.queryRaw(sql, String.valueOf(feed.getId()));
		    // A TreeSet, so urls come back sorted and duplicates collapse into one entry.
		    entryUrls = new TreeSet<String>();
			
		    List<String[]> results = result.getResults();
		    for (String[] r : results) {
		    	entryUrls.add(r[0]);
		    }
			
		} catch (SQLException sqle) {
			// If queryRaw fails, entryUrls is still null and null is returned; a failure in
			// getResults returns the empty set.
			ErrorHandler.handleException(sqle);
		} finally {
		    // Closed in finally so the raw results are released even when reading them fails.
		    if (result != null) {
		    	try {
		    		result.close();
		    	} catch (SQLException sqle) {
		    		ErrorHandler.handleException(sqle);
		    	}
		    }
		}
		
		return entryUrls;
	}

	@Override
	public Collection<String> getMatchingIdentifiers(Collection<Entity> objects) {
		GenericRawResults<String[]> result = null;
		Set<String> entryUrls = null;
		
		// Null or empty input skips the query and returns null, not an empty set.
		if (objects != null && objects.size() > 0) {
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("SELECT E.url FROM Entity E WHERE E.url IN (");
				
				// Only tells whether a comma is needed: urls a and b'c build IN ('a','b''c').
				int size = 0;
				for (Entity o : objects) {
					if (size > 0) {
						sb.append(",");
					}
					sb.append("'");
					// escape quotes so the url stays inside the string literal
					sb.append(String.valueOf(o.getUrl()).replace("'", "''"));
					sb.append("'");
					size++;
				}
				sb.append(")");
				
				String sql = sb.toString();
				
				/**
				 * Just do an open query and store into a set.
				 */
				result = entityDao.queryRaw(sql, EMPTY_ARGS);
				entryUrls = new TreeSet<String>();
			    List<String[]> results = result.getResults();
			    for (String[] r : results) {
			    	entryUrls.add(r[0]);
			    }
				
		    } catch (SQLException sqle) {
		    	ErrorHandler.handleException(sqle);
		    } finally {
				if (result != null) {
					try {
						result.close();
					} catch (SQLException sqle) {
						ErrorHandler.handleException(sqle);
					}
				}
		    }
		}
		// Null when the input was empty or the query failed, otherwise the urls found in Entity,
		// whichever feed they belong to.
		return entryUrls;
	}
	
	@Override
	public int update(final Collection<Entity> entities) {
		int success = 0;
		
		if (entities != null) {
			try {
				success = tx.callInTransaction(new Callable<Integer>() {
					@Override
					public Integer call() throws Exception {
						int success = 0;
						
						Calendar cal = Calendar.getInstance();
						for (Entity e : entities) {
							// Each entity gets a modification time one second after the previous
							// one, starting one second after now: three entities get now+1s,
							// now+2s and now+3s.
							cal.add(Calendar.SECOND, 1);
							
							e.setDateModified(cal.getTime());
							
							boolean entryUpdated = false;
							// Only an update that changed exactly one row is counted.
							if (entityDao.update(e) == 1) {
								entryUpdated = true;
							}
							
							if (entryUpdated) {
								success++;
							}
						}
						
						return success;
					}
				});
				
			} catch (SQLException sqle) {
				// When the transaction fails, 0 is returned.
				ErrorHandler.handleException(sqle);
			}
		}
				
		return success;
	}

	@Override
	public int create(final Collection<Entity> entities) {
		int success = 0;
		
		if (entities != null) {
			try {
				success = tx.callInTransaction(new Callable<Integer>() {
					@Override
					public Integer call() throws Exception {
						int success = 0;
						
						/**
						 * Assign each entry a creation date one second after the
						 * previous one so they can be ordered correctly.
						 */
						Calendar cal = Calendar.getInstance();
						for (Entity e : entities) {
							boolean entityCreated = false;
							boolean feedEntityCreated = false;
							
							// With three entities, creation dates are now+1s, now+2s and now+3s,
							// so loadByFeed's dateCreated ordering keeps the input order among
							// equal pubdates.
							cal.add(Calendar.SECOND, 1);
							e.setDateCreated(cal.getTime());
							
							if (entityDao.create(e) == 1) {
								entityCreated = true;
							}
							
							// The link row ties the new entity to this feed; without it
							// getAllIdentifiers and FeedManager.loadByFeed would not find the
							// entry.
							FeedEntity fe = new FeedEntity();
							fe.setFeed(feed);
							fe.setEntity(e);
							if (feedEntityDao.create(fe) == 1) {
								feedEntityCreated = true;								
							}
							
							// Both creates have already run; the entity counts only when both
							// wrote one row each.
							if (entityCreated & feedEntityCreated) {
								success++;
							}
						}
						
						return success;
					}
				});
				
			} catch (SQLException sqle) {
				ErrorHandler.handleException(sqle);
			}
		}
				
		return success;
	}
	

	@Override
	public int delete(final Collection<String> identifiers) {
		int success = 0;
		
		if (identifiers != null) {
			try {
				success = tx.callInTransaction(new Callable<Integer>() {
					@Override
					public Integer call() throws Exception {
						int success = 0;
						
						for (String identifier : identifiers) {							
							boolean entityDeleted = false;	
							// Urls with no stored entity are skipped and not counted.
							Entity ent = entityDao.queryForId(identifier);
							if (ent != null) {
								// The row stays in place with the deleted status; loadByFeed
								// filters it out and FeedEntryPurger deletes it later.
								ent.setStatus(IEntity.STATUS_DELETED);
								ent.setDateModified(new Date());
								if (entityDao.update(ent) == 1) {
									entityDeleted = true;
								}
							}
							
							if (entityDeleted) {
								success++;
							}
						}
						
						return success;
					}
				});
			} catch (SQLException sqle) {
				ErrorHandler.handleException(sqle);
			}
		}

		return success;
	}
	
	/**
	 * Same soft delete as the batch version, for one url, without a transaction.
	 */
	@Override
	public boolean delete(String identifier) {
		boolean entryDeleted = false;	
		try {
			Entity ent = entityDao.queryForId(identifier);
			if (ent != null) {
				ent.setStatus(IEntity.STATUS_DELETED);
				ent.setDateModified(new Date());
				if (entityDao.update(ent) == 1) {
					entryDeleted = true;
				}
			}
		} catch (SQLException sqle) {
			ErrorHandler.handleException(sqle);
		}
		return entryDeleted;
	}
}
