/*
 * Scales, resizes and decodes bitmaps. getAsThumbnail and resizeDIP turn dip sizes into pixels
 * with the display density and pass them to resize, which makes a filtered scaled copy. The load
 * methods decode a bitmap from a file or a stream.
 */
package com.cyvotia.app808174.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app808174.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
	/**
	 * Resize to a suitable thumbnail 
	 */
	public static final Bitmap getAsThumbnail(final Bitmap bmp, final int minWidth, final int minHeight) {
		final int width = bmp.getWidth();
		final int height = bmp.getHeight();
		
		float scale = 1.0f;
		int scaledWidth = width;
		int scaledHeight = height;
		// Without display metrics the scale stays 1 and the bitmap's own pixel size is used.
		if(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics() != null) {
			scale = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
			scaledWidth = bmp.getScaledWidth(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
			scaledHeight = bmp.getScaledHeight(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
		}
		
		// Rounds up, so 45 dip at density 1.5 gives 68 pixels.
		int w2 = (int)Math.ceil(minWidth * scale);
		int h2 = (int)Math.ceil(minHeight * scale);
		
		float ratio = (1.0f * scaledWidth) / (1.0f * scaledHeight);
		
		// Shrinks the target's shorter side by the aspect ratio. A 200x100 bitmap with 50x50
		// requested at density 1 has ratio 2 and yields 50x25. A square bitmap keeps both sides.
		if(scaledWidth > scaledHeight) {
			//Wider
			h2 = (int)(h2 / ratio);
		}
		else if(scaledHeight > scaledWidth){
			//Taller - scale width
			w2 = (int)(w2 * ratio);
		}
		
		
		return resize(bmp, w2, h2);
		
	}
	
	public static final Bitmap resizeDIP(final Bitmap bmp, final int width, final int height) {
		float scale = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
		int w2 = (int)Math.ceil(width * scale);
		int h2 = (int)Math.ceil(height * scale);
		return resize(bmp, w2, h2);
	}
	

	public static final Bitmap resize(final Bitmap bmp, final int width, final int height) {
		return Bitmap.createScaledBitmap(bmp, width, height, true);
	}
	
	public static final Bitmap load(final File file) throws IOException {
		Bitmap bmp = null;
		InputStream is = null;
		try {
			// A missing file returns null without opening a stream; the finally closes the stream
			// even if decoding throws.
			if(file.exists()) {
				is = new FileInputStream(file);
				bmp = ImageUtils.load(is);
			}
		}
		finally {
			if(is != null) is.close();
		}
		return bmp;
	}
	
	public static final Bitmap load(final InputStream is) {
		// BitmapFactory returns null when the stream cannot be decoded.
		return BitmapFactory.decodeStream(is);
	}
	
	
	
}
