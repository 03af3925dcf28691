/*
 * Records once, when the class loads, whether Context declares getExternalFilesDir(String), and
 * exposes the result; prepare() lets callers force that loading early.
 */
package com.cyvotia.app808174.storage;

public class StorageApiWrapper {
	// Checks via reflection whether Context.getExternalFilesDir exists on this platform
	
	private static boolean isGetExternalFilesDirMethodAvailable = false;
	
	static {
		try {
			Class clazz = Class.forName("android.content.Context");
			clazz.getDeclaredMethod("getExternalFilesDir", new Class[]{java.lang.String.class});
			// Reached only when getDeclaredMethod finds the method; a NoSuchMethodException leaves
			// the flag false.
			isGetExternalFilesDirMethodAvailable = true;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
		} 
	}
	
	public static void prepare() {}
	
	public static boolean isGetExternalFilesDirMethodAvailable() {
		return isGetExternalFilesDirMethodAvailable;
	}
}
