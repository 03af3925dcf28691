package com.cyvotia.app808174.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app808174.R;

public class TransparentLinearLayout extends LinearLayout {
	private int alpha = 255;
	
	public TransparentLinearLayout(Context context) {
		super(context);
	}
	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TransparentLinearLayout);
		
		// Without the attribute the layout stays fully opaque at 255.
		alpha = a.getInteger(R.styleable.TransparentLinearLayout_alpha, 255);
		
		a.recycle();
	}
	
	/**
	 * Returns the 0 to 255 integer value as a float from 0 to 1, as View's alpha is read.
	 */
	@Override
	public final float getAlpha() { return alpha / 255f; }
	public final void setAlpha(final int alpha) { this.alpha = alpha; }
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Reapplied to the background on every draw, before the children, so a new value shows on
		// the next redraw.
		if (getBackground() != null) {
			getBackground().setAlpha(alpha);
		}
		super.dispatchDraw(canvas);
	}

}
