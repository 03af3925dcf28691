/*
 * Hosts PhoneGapActivity inside this group's window. It forwards its own extras to the child,
 * starts the child through the local activity manager under a fixed id, and shows the child's
 * decor view as its content.
 */
package com.cyvotia.app808174.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PhoneGapActivityGroup extends ActivityGroup {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, PhoneGapActivity.class);
		intent.putExtras(getIntent().getExtras());
		View view = getLocalActivityManager().startActivity("PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		setContentView(view);
	}
}
