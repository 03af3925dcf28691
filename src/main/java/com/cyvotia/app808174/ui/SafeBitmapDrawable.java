/*
 * Wraps a BitmapDrawable so that drawing and recycling tolerate a null bitmap. draw paints nothing
 * when the bitmap is null or already recycled, and isRecycled reports true for null.
 */
package com.cyvotia.app808174.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * Avoids null checks
 * 
 *
 */
@SuppressWarnings("deprecation")
public class SafeBitmapDrawable extends BitmapDrawable {
	/**
	 * Kept here so the null and recycled checks run against the same bitmap that was passed to the
	 * constructor.
	 */
	private Bitmap bmp;
	
	public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
		this.bmp = bitmap;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if(bmp != null && !bmp.isRecycled()) {
			super.draw(canvas);
		}
	}
	
	public boolean isRecycled() { 
		if(bmp == null) {
			return true;
		}
		else {
			return bmp.isRecycled();
		}
	}
	
	public void recycle() {
		if(bmp != null) {
			bmp.recycle();
		}
	}
}
