/*
 * Opens a bundled web page for a section: the "section" extra is passed through
 * HashUtils.getMd5Hash, and the result names the asset folder whose index.html is loaded.
 */
package com.cyvotia.app808174.phonegap;

import android.os.Bundle;

import com.cyvotia.app808174.util.HashUtils;
import com.phonegap.DroidGap;

public class PhoneGapActivity extends DroidGap {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String section = getIntent().getExtras().getString("section");
		
		section = HashUtils.getMd5Hash(section);
		String path = "file:///android_asset/www/" + section + "/index.html";

		super.loadUrl(path);
	}
}
