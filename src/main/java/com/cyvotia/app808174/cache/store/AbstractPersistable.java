/*
 * Base persistable with an empty init, for subclasses that need no setup.
 */
package com.cyvotia.app808174.cache.store;

import android.content.Context;

public abstract class AbstractPersistable implements IPersistable {

	@Override
	public void init(Context context) {
		//override this if needed
	}

}
