/*
 * Changes what a section click does: instead of navigating, it returns the clicked position as the
 * activity's result code and closes the activity without a transition animation.
 */
package com.cyvotia.app808174.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app808174.config.Section;
import com.cyvotia.app808174.section.SectionOnClickListener;

public class PhoneGapSectionOnClickListener extends SectionOnClickListener {
	public PhoneGapSectionOnClickListener(Activity source, View ad) {
		super(source,ad);
	}

	@Override
	protected void goToSection(Section section, int position) {
        source.setResult(position);
        source.finish();
        source.overridePendingTransition(0, 0);	
	}
}
