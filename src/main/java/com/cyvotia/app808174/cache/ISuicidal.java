package com.cyvotia.app808174.cache;

/**
 * Indicator interface that signifies death if something has since gone wrong.
 * See the javadocs for the implementing classes to determine what causes this
 * flag to be set. 
 */
public interface ISuicidal {

	/**
	 * @return True if this object is to be marked for death, false otherwise.
	 */
	public boolean isDead();
}
