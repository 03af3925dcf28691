package com.cyvotia.app808174.util;

import android.os.Environment;

public final class StorageUtils {
	/* Checks if external storage is available for read and write */
	public static final boolean isExternalStorageAvailable() {   	
		
        boolean mExternalStorageAvailable = false;   
         
        String state = Environment.getExternalStorageState();     
        
        // Only MEDIA_MOUNTED means writable; read-only and every other state return false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {    
            // We can read and write the media    	
            mExternalStorageAvailable = true;  
        }
        
        return mExternalStorageAvailable; 
    
	}
}
