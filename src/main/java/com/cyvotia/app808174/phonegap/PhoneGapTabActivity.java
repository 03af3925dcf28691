/*
 * Builds the screen that shows a web section. It sets up a title-less layout with the section name
 * in the slider text and one tab that runs PhoneGapActivityGroup with the same extras. It adds an
 * optional ad and a section list whose clicks go to PhoneGapSectionOnClickListener. The ad view,
 * when ads are enabled, is created before the listener so the listener can refresh it on clicks.
 * onDestroy detaches and frees the ad view, and Back closes the activity with no animation.
 */
package com.cyvotia.app808174.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.ads.IAdUpdateCallback;
import com.cyvotia.app808174.section.Sections;
import com.cyvotia.app808174.systems.LogSystem;

public class PhoneGapTabActivity extends TabActivity {

	/**
	 * Null when ads are disabled; set back to null in onDestroy.
	 */
	private View adView;
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);
        getWindow().setWindowAnimations(0);
        
        String section = getIntent().getExtras().getString("section");
		// Without a section extra the slider text keeps the layout's default.
		if (section != null) {
			TextView sliderText = (TextView) findViewById(R.id.slider_text);
			sliderText.setText(section);
		}
		
        TabHost tabHost = getTabHost();

        Intent intent;
        TabHost.TabSpec spec;
        
        intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        // The same extras, including "section", travel on to PhoneGapActivityGroup and from there
        // to PhoneGapActivity.
        intent.putExtras(getIntent().getExtras());
        spec = tabHost.newTabSpec("PhoneGapActivityGroup").setIndicator("PhoneGapActivityGroup",
                          getResources().getDrawable(R.drawable.icon)).setContent(intent);
        tabHost.addTab(spec);
        tabHost.setCurrentTab(0);

		final LinearLayout marker = (LinearLayout)this.findViewById(R.id.ad_marker);
		
		if (SystemManager.getInstance().getAdSystem().isEnabled()) {
			adView = SystemManager.getInstance().getAdSystem().createAdView(this, marker);
			
			// The ad view is attached and the marker shown only once an ad arrives; on failure the
			// marker stays as the layout set it and only a warning is logged.
			IAdUpdateCallback callback = new IAdUpdateCallback() {
				@Override
				public void onAdUpdateSucceeded() {
					marker.addView(adView);
					marker.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAdUpdateFailed(int errorCode, String errorMsg) {
					LogSystem.getLogger().warn("Failed to retrieve ad.  Code [" + errorCode + "], Msg [" + errorMsg + "]");
				}
			};
			
			SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, callback);
		}
		
		// adView may still be null here; the listener then skips the ad refresh on clicks.
		PhoneGapSectionOnClickListener listener = new PhoneGapSectionOnClickListener(this,adView);
		
		// Fills the R.id.section_list view from this activity's layout with the configured
		// sections.
		Sections.initSections(this, listener);
				
    }

	@Override
	protected void onDestroy() {
		if (adView != null) {
			ViewGroup vG = (ViewGroup)adView.getParent();
			// The view has no parent when its update failed or has not finished.
			if (vG != null) {
				vG.removeView(adView);
			}
			// A WebView ad must be destroyed explicitly to release its resources; other view types
			// are only detached.
			if (adView instanceof WebView) {
				((WebView)adView).destroy();
			}
			adView = null;
		}
		
		super.onDestroy();
		
	}
	@Override
	public void onBackPressed() {
		finish();
		// Get rid of transition
		overridePendingTransition(0, 0);	
	}
}
