/*
 * Keeps one ORMLite open helper per process, built lazily from a factory and shared until release
 * closes it.
 */
package com.cyvotia.app808174.orm;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public class SingletonOpenHelperManager {

	/**
	 * Volatile so that the unlocked first check in getHelper sees a fully built helper published
	 * by another thread.
	 */
	private volatile OrmLiteSqliteOpenHelper helper = null;
	private OpenHelperManager.SqliteOpenHelperFactory factory;

	private SingletonOpenHelperManager() {
	}

	public static final SingletonOpenHelperManager getInstance() {
		return instance;
	}

	public final OpenHelperManager.SqliteOpenHelperFactory getFactory() {
		return factory;
	}

	public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}

	public OrmLiteSqliteOpenHelper getHelper(Context context) {
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					if (factory == null) {
						setFactory(new ClassNameProvidedOpenHelperFactory());
					}
					// The context is used only when the helper is first built; later calls return
					// the same helper whatever context they pass.
					helper = factory.getHelper(context);
				}
			}
		}

		return helper;
	}

	public void release() {
		synchronized (this) {
			if (helper != null) {
				try {
					helper.close();
				}
				catch (NullPointerException ignore){}
				helper = null;
			}
		}
	}

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final SingletonOpenHelperManager instance = new SingletonOpenHelperManager();

}
