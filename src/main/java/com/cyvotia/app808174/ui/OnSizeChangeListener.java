package com.cyvotia.app808174.ui;

import android.view.View;

/**
 * Callback that receives a view's new size together with its previous one.
 */
public abstract class OnSizeChangeListener {
	
	/**
	 * @param w Current width of this view.
     * @param h Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
	 */
	public abstract void onSizeChanged(View v, int w, int h, int oldw, int oldh);

}
