/*
 * Holds the colours and header choice used to style the app's screens, defaulting to black text on
 * white, and applies the header part of them to an activity. The setters only store values.
 * Nothing changes on screen until apply is called, and apply must run after the activity's layout
 * is set so that its title views can be found.
 */
package com.cyvotia.app808174.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app808174.R;

public class Theme {

	private int headerBGColor = Color.WHITE;
	private int sectionHeaderBGColor = Color.WHITE;
	private int headerTitleColor = Color.BLACK;

	private int descriptionColor = Color.BLACK;
	private int descriptionTitleColor = Color.BLACK;
	/**
	 * The same black as descriptionTitleColor, kept as an HTML colour string. The two setters are
	 * independent, so changing one does not change the other.
	 */
	private String descriptionTitleColorHTMLRGB = "#000000";

	/**
	 * apply chooses between the header image and the text title from this flag alone; it shows the
	 * bundled header drawable and does not read headerImageUrl.
	 */
	private boolean hasHeader = false;
	private String headerImageUrl;

	public final int getHeaderBGColor() {
		return headerBGColor;
	}

	public final void setHeaderBGColor(int headerBGColor) {
		this.headerBGColor = headerBGColor;
	}

	public final int getSectionHeaderBGColor() {
		return sectionHeaderBGColor;
	}

	public final void setSectionHeaderBGColor(int sectionHeaderBGColor) {
		this.sectionHeaderBGColor = sectionHeaderBGColor;
	}

	public final int getHeaderTitleColor() {
		return headerTitleColor;
	}

	public final void setHeaderTitleColor(int headerTitleColor) {
		this.headerTitleColor = headerTitleColor;
	}

	public final int getDescriptionColor() {
		return descriptionColor;
	}

	public final void setDescriptionColor(int descriptionColor) {
		this.descriptionColor = descriptionColor;
	}

	public final int getDescriptionTitleColor() {
		return descriptionTitleColor;
	}

	public final void setDescriptionTitleColor(int descriptionTitleColor) {
		this.descriptionTitleColor = descriptionTitleColor;
	}

	public final String getDescriptionTitleColorHTMLRGB() {
		return descriptionTitleColorHTMLRGB;
	}

	public final void setDescriptionTitleColorHTMLRGB(String descriptionTitleColorHTMLRGB) {
		this.descriptionTitleColorHTMLRGB = descriptionTitleColorHTMLRGB;
	}

	public final boolean isHasHeader() {
		return hasHeader;
	}

	public final void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
	}

	public final String getHeaderImageUrl() {
		return headerImageUrl;
	}

	public final void setHeaderImageUrl(String headerImageUrl) {
		this.headerImageUrl = headerImageUrl;
	}

	public final void apply(Activity activity, String appName) {
		// Both views are used without null checks, so the activity's layout must contain them.
		TextView titletext = (TextView) activity.findViewById(R.id.titletext);
		ImageView titleimage = (ImageView) activity.findViewById(R.id.titleimage);

		// In landscape both title views are hidden and the window goes fullscreen, whatever
		// hasHeader says.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleimage.setVisibility(View.GONE);
			titletext.setVisibility(View.GONE);
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		} else {
			if (hasHeader) {
				titletext.setVisibility(View.GONE);
				titleimage.setImageResource(R.drawable.header);
				titleimage.setVisibility(View.VISIBLE);
			} else {
				titleimage.setVisibility(View.GONE);
				titletext.setVisibility(View.VISIBLE);
				titletext.setText(appName);
				titletext.setBackgroundColor(headerBGColor);
				titletext.setTextColor(headerTitleColor);
			}
		}
	}
}
