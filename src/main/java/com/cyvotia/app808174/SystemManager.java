/*
 * Holds a single, lazily built registry of app subsystems keyed by integer ID, and passes
 * lifecycle calls on to them. getInstance builds the registry on first use, putting each subsystem
 * into an ID-sorted map for lookup and an insertion-ordered list for lifecycle dispatch. onCreate,
 * onStart, onStop, onPause and onResume walk that list in registration order. onDestroy walks a
 * reversed copy taken during onCreate, so subsystems are torn down in the opposite order to their
 * creation. Each call runs under the manager's lock and handles failures per subsystem through
 * ErrorHandler.
 */
package com.cyvotia.app808174;

import android.content.Context;

import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.systems.AdSystem;
import com.cyvotia.app808174.systems.AnalyticsSystem;
import com.cyvotia.app808174.systems.CacheSystem;
import com.cyvotia.app808174.systems.ConfigSystem;
import com.cyvotia.app808174.systems.ConnectionSystem;
import com.cyvotia.app808174.systems.DeviceSystem;
import com.cyvotia.app808174.systems.FeedSystem;
import com.cyvotia.app808174.systems.HistorySystem;
import com.cyvotia.app808174.systems.IAppSystem;
import com.cyvotia.app808174.systems.LocationSystem;
import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.systems.MessageSystem;
import com.cyvotia.app808174.systems.ORMSystem;
import com.cyvotia.app808174.systems.SessionSystem;
import com.cyvotia.app808174.systems.StorageSystem;
import com.cyvotia.app808174.systems.ViewSystem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SystemManager implements IAppSystem {
	/**
	 * These IDs are used only as map keys; lifecycle order comes from the order of addSystem calls
	 * in init, not from these values.
	 */
	public static int LOG_SYSTEM = 10;
	public static int DEVICE_SYSTEM = 20;
	public static int CONFIG_SYSTEM = 30;
	public static int STORAGE_SYSTEM = 40;
	public static int CACHE_SYSTEM = 50;
	public static int MESSAGE_SYSTEM = 60;
	public static int HISTORY_SYSTEM = 70;
	public static int AD_SYSTEM = 80;
	public static int ANALYTICS_SYSTEM = 90;
	public static int VIEW_SYSTEM = 100;
	public static int SESSION_SYSTEM = 110;
	public static int CONNECTION_SYSTEM = 120;
	public static int ORM_SYSTEM = 130;
	public static int FEED_SYSTEM = 140;
	public static int LOCATION_SYSTEM = 150;
				
	/**
	 * The instance is created when the class loads, but its subsystems are registered only on the
	 * first getInstance call.
	 */
	private static SystemManager instance = new SystemManager();

	private Map<Integer, IAppSystem> systemMap = new TreeMap<Integer, IAppSystem>();
	/**
	 * Holds the registration order used for lifecycle dispatch; the reversed list is refilled from
	 * it on each onCreate.
	 */
	private List<IAppSystem> systemSet = Collections.synchronizedList(new LinkedList<IAppSystem>());
	private List<IAppSystem> systemSetReversed = Collections.synchronizedList(new LinkedList<IAppSystem>());

	/**
	 * onDestroy resets this to false, so a later getInstance builds a fresh set of subsystems.
	 */
	private boolean initialized = false;

	private SystemManager()
	{

	}

	public static SystemManager getInstance()
	{
		if(!instance.initialized)
			instance.init();

		return instance;
	}

	public boolean isAutoInit()
	{
		// Manager always inits
		return true;
	}

	private void init()
	{		
		instance.addSystem(LOG_SYSTEM, new LogSystem());
		instance.addSystem(DEVICE_SYSTEM, new DeviceSystem());
		instance.addSystem(CONFIG_SYSTEM, new ConfigSystem());
		instance.addSystem(STORAGE_SYSTEM, new StorageSystem());
		instance.addSystem(CACHE_SYSTEM, new CacheSystem());
		// ORM is registered right after cache even though its ID is higher, so it is created
		// before the message, history and later systems.
		instance.addSystem(ORM_SYSTEM, new ORMSystem());
		instance.addSystem(MESSAGE_SYSTEM, new MessageSystem());
		instance.addSystem(HISTORY_SYSTEM, new HistorySystem());
		instance.addSystem(AD_SYSTEM, new AdSystem());
		instance.addSystem(ANALYTICS_SYSTEM, new AnalyticsSystem());
		instance.addSystem(VIEW_SYSTEM, new ViewSystem());
		instance.addSystem(SESSION_SYSTEM, new SessionSystem());
		instance.addSystem(CONNECTION_SYSTEM, new ConnectionSystem());
		instance.addSystem(FEED_SYSTEM, new FeedSystem());
		instance.addSystem(LOCATION_SYSTEM, new LocationSystem());

		initialized = true;
	}

	public LogSystem getLogSystem()
	{
		return this.getSystem(LOG_SYSTEM);
	}

	public DeviceSystem getDeviceSystem()
	{
		return this.getSystem(DEVICE_SYSTEM);
	}

	public ConfigSystem getConfigSystem()
	{
		return this.getSystem(CONFIG_SYSTEM);
	}

	public StorageSystem getStorageSystem()
	{
		return this.getSystem(STORAGE_SYSTEM);
	}

	public CacheSystem getCacheSystem()
	{
		return this.getSystem(CACHE_SYSTEM);
	}

	public MessageSystem getMessageSystem()
	{
		return this.getSystem(MESSAGE_SYSTEM);
	}

	public HistorySystem getHistorySystem()
	{
		return this.getSystem(HISTORY_SYSTEM);
	}

	public AdSystem getAdSystem()
	{
		return this.getSystem(AD_SYSTEM);
	}

	public AnalyticsSystem getAnalyticsSystem()
	{
		return this.getSystem(ANALYTICS_SYSTEM);
	}

	public ViewSystem getViewSystem()
	{
		return this.getSystem(VIEW_SYSTEM);
	}
	
	public SessionSystem getSessionSystem()
	{
		return this.getSystem(SESSION_SYSTEM);
	}
	
	public ConnectionSystem getConnectionSystem()
	{
		return this.getSystem(CONNECTION_SYSTEM);
	}
	
	public ORMSystem getORMSystem()
	{
		return this.getSystem(ORM_SYSTEM);
	}
	
	public FeedSystem getFeedSystem()
	{
		return this.getSystem(FEED_SYSTEM);
	}
	
	public LocationSystem getLocationSystem()
	{
	    return this.getSystem(LOCATION_SYSTEM);
	}
	
	/**
	 * Keeps the map and the list in step: the map gives lookup by ID and the list gives dispatch
	 * order. A duplicate ID replaces the map entry but leaves both instances in the list.
	 */
	private void addSystem(int id, IAppSystem system)
	{
		systemMap.put(id, system);
		systemSet.add(system);
	}
	
	/**
	 * Swaps the map entry and adds the new system to the end of the list, so it is dispatched
	 * last. If no system had that ID, remove(null) finds nothing, a warning is logged, and the new
	 * system is still added.
	 */
	public void replaceSystem(int id, IAppSystem system)
	{
		IAppSystem current = systemMap.get(id);
		
		systemMap.put(id, system);
		
		if(!systemSet.remove(current))
		{
			LogSystem.getLogger().warn("Could not locate existing system with ID [" + id + "] during replace");
		}
		
		systemSet.add(system);
	}

	/**
	 * The cast is unchecked, so a wrong type shows up as a ClassCastException at the caller's
	 * assignment. An unknown ID returns null.
	 */
	@SuppressWarnings("unchecked")
	public <T extends IAppSystem> T getSystem(int id)
	{
		return (T)systemMap.get(id);
	}

	public void onCreate(Context context)
	{
		// Completely sync the method from top to bottom
		synchronized (this) {
			
			// Rebuilt on each create so that onDestroy tears systems down in reverse of the
			// current registration order.
			systemSetReversed.clear();
			
			systemSetReversed.addAll(systemSet);
			
			Collections.reverse(systemSetReversed);
			
			for(IAppSystem system : systemSet)
			{
				try
				{
					// Systems that return false from isAutoInit are skipped by every lifecycle
					// call here.
					if(system.isAutoInit())
					{
						LogSystem.getLogger().info("Creating " + system.getClass().getSimpleName());
						system.onCreate(context);
					}
				}
				catch (Exception ex)
				{
					// A failing system is reported and the loop carries on with the rest.
					ErrorHandler.handleException(ex);
				}
				
			}

			LogSystem.getLogger().info("System Manager Created");
		}
	}

	public void onDestroy(Context context)
	{
		synchronized (this) {
			
			// Walks the reversed order, so the log system, registered first, is destroyed last.
			for(IAppSystem system : systemSetReversed)
			{
				try
				{
					if(system.isAutoInit())
					{
						LogSystem.getLogger().info("Destroying " + system.getClass().getSimpleName());
						system.onDestroy(context);
					}
				}
				catch(Exception ex)
				{
					ErrorHandler.handleException(ex);
				}
			}

			// With the registry cleared and initialized set to false, the next getInstance
			// registers new instances.
			systemMap.clear();
			
			systemSet.clear();

			initialized = false;

			LogSystem.getLogger().info("System Manager Destroyed");
		}
	}

	/**
	 * Uses the same forward order and per-system error handling as onCreate; onStop, onPause and
	 * onResume do the same.
	 */
	public void onStart(Context context)
	{
		synchronized (this) {
			for(IAppSystem system : systemSet)
			{
				try
				{
					if(system.isAutoInit())
					{
						system.onStart(context);
					}
				}
				catch(Exception ex)
				{
					ErrorHandler.handleException(ex);
				}
			}		
		}
	}

	public void onStop(Context context)
	{
		synchronized (this) {
			for(IAppSystem system : systemSet)
			{
				try
				{
					if(system.isAutoInit())
					{
						system.onStop(context);
					}
				}
				catch(Exception ex)
				{
					ErrorHandler.handleException(ex);
				}
			}
		}
	}

	public void onPause(Context context)
	{
		synchronized (this) {
			for(IAppSystem system : systemSet)
			{
				try
				{
					if(system.isAutoInit())
					{
						system.onPause(context);
					}
				}
				catch(Exception ex)
				{
					ErrorHandler.handleException(ex);
				}
			}	
		}
		
	}

	public void onResume(Context context)
	{
		synchronized (this) {
			for(IAppSystem system : systemSet)
			{
				try
				{
					if(system.isAutoInit())
					{
						system.onResume(context);
					}
				}
				catch(Exception ex)
				{
					ErrorHandler.handleException(ex);
				}
			}	
		}
	}
}
