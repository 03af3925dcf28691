/*
 * Reacts to a tap in the section list. It closes the activity's sliding drawer if there is one,
 * asks the ad system to refresh the given ad view if any, and maps the position to a section from
 * its own copy of the configured sections. goToSection is the override point. By default it asks
 * the view system for the view type matching the section's type, then has the history system open
 * the section's url and name.
 */
package com.cyvotia.app808174.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.activity.BaseActivity;
import com.cyvotia.app808174.config.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionOnClickListener implements AdapterView.OnItemClickListener {

	protected Activity source;
	private List<Section> sections;
	private View adView;

	public SectionOnClickListener(Activity source, View ad) {
		this.source = source;
		this.sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
		adView = ad;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		SlidingDrawer drawer = (SlidingDrawer) source
				.findViewById(R.id.slider);
		if (drawer != null) {
			drawer.close();
		}
		if (adView != null) {
			SystemManager.getInstance().getAdSystem()
					.triggerAdUpdate(adView, null);
		}
		Section section = this.sections.get(position);
		goToSection(section, position);
	}

	/**
	 * The default requires source to be a BaseActivity; any other activity fails the cast.
	 */
	protected void goToSection(Section section, int position) {
		int type = SystemManager.getInstance().getViewSystem()
				.getViewForType(section.getSectionType());

		SystemManager.getInstance()
				.getHistorySystem()
				.go((BaseActivity) source, section.getUrl(),
						section.getSectionName(), type);
	}
}
