/*
 * Holds the decoded Bitmap alongside the status kept by ProviderResult; ImageProvider sets both.
 */
package com.cyvotia.app808174.image.provider;

import android.graphics.Bitmap;

import com.cyvotia.app808174.provider.ProviderResult;

public final class ImageProviderResult extends ProviderResult<Bitmap> {
	private Bitmap image;

	@Override
	public Bitmap getData() {
		return image;
	}

	public void setData(Bitmap image) {
		this.image = image;
	}
}
