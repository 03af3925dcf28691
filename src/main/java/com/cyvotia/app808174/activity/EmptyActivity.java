/*
 * Shows the fortestsonly layout on top of BaseActivity's usual window and Socialize setup.
 */
package com.cyvotia.app808174.activity;

import android.os.Bundle;

import com.cyvotia.app808174.R;

public class EmptyActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortestsonly);
	}
}
