/*
 * Passes a copy of its layout rectangle to one optional listener each time layout runs.
 */
package com.cyvotia.app808174.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that tells a listener its new bounds each time it is laid out.
 */
public class CustomImageView extends ImageView {

	public interface OnLayoutListener {
		void onLayout(Rect bounds);
	}

	private OnLayoutListener onLayoutListener;

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
		this.onLayoutListener = onLayoutListener;
	}

	/**
	 * This runs on every layout pass, even when changed is false, so the listener may get the same
	 * bounds again.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The listener is called only after the ImageView's own layout has finished.
		super.onLayout(changed, left, top, right, bottom);
		if (onLayoutListener != null) {
			// The coordinates are relative to the parent, as onLayout receives them. A new Rect is
			// made on each call, so the listener may keep it.
			onLayoutListener.onLayout(new Rect(left, top, right, bottom));
		}
	}
}
