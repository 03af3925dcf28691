package com.cyvotia.app808174.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app808174.feed.components.Entity;

/**
 * Placeholder used to limit the number of findViewById calls for lists
 * 
 *
 */
final public class ViewHolder {
	public TextView title;
	public TextView pubDate;
	public TextView authorName;
	public ImageView audioIcon;
	public ImageView movieIcon;
	public ImageView geoIcon;
	public TextView summary;
	public ImageView imageView;
	public ViewGroup row;
	public Entity entry;
	/**
	 * Starts as an empty string rather than null.
	 */
	public String url = "";
}
