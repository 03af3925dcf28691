/*
 * Picks the external storage manager by platform level, using the API 8 variant when SDK_INT is
 * above 7. An existing manager survives re-creation, and doOnDestroy clears it so the next
 * creation chooses again.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app808174.storage.ExternalStorageManager;
import com.cyvotia.app808174.storage.ExternalStorageManagerAPI8;
import com.cyvotia.app808174.storage.IStorageManager;

public class StorageSystem extends BaseSystem
{
	private IStorageManager manager;
	
	@Override
	protected boolean doOnCreate( Context context ) throws Exception
	{	
		if ( manager == null )
		{
			if ( Build.VERSION.SDK_INT > 7 )
			{
				manager = new ExternalStorageManagerAPI8();
			}
			else 
			{
				manager = new ExternalStorageManager();
			}
		}
		return true;
	}
	
	@Override
	protected void doOnDestroy( Context context ) throws Exception
	{
		manager = null;
	}

	public IStorageManager getManager()
	{
		return manager;
	}
}
