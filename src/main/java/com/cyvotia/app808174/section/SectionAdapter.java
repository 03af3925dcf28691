/*
 * Supplies rows for a list of the app's configured sections. Each row shows the section name and,
 * when the section has an icon path, a bitmap loaded from the bundled tabbar_images assets. The
 * section list is copied once at construction from the config map's values. SectionOnClickListener
 * builds its list the same way, so a clicked position picks the section shown in that row as long
 * as the map yields the same order.
 */
package com.cyvotia.app808174.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.config.Section;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.ui.ViewHolder;
import com.cyvotia.app808174.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseAdapter {

	private List<Section> sections;
	private Activity context;
	private LayoutInflater inflater;

	public SectionAdapter(final Activity context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		// A snapshot: sections added to the config later do not appear until a new adapter is
		// built.
		this.sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
	}

	@Override
	public int getCount() {
		return this.sections.size();
	}

	@Override
	public Object getItem(int position) {
		return this.sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; no field of the section is used.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;

		// A row is inflated only when no recycled view is offered; the ViewHolder kept in the tag
		// saves the findViewById lookups on reuse.
		if (v == null) {
			v = inflater.inflate(R.layout.section_entry, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) v.findViewById(R.id.sectionIcon);
			holder.title = (TextView) v.findViewById(R.id.sectionName);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		final Section entry = sections.get(position);
		holder.title.setText(entry.getSectionName());
		// A recycled row loses its previous icon, so a section without one, or whose icon fails to
		// load, shows none.
		holder.imageView.setImageBitmap(null);
		if (entry.getIconPath() != null) {
			// For an icon path "home.png" the asset opened is "tabbar_images/home.png".
			final String url = "tabbar_images/" + entry.getIconPath();
			InputStream is = null;

			try {
				is = context.getAssets().open(url);
				Bitmap iconBitmap = ImageUtils.load(is);
				holder.imageView.setImageBitmap(iconBitmap);
			} catch (IOException e) {
				// A missing or unreadable asset is reported, and the row is left without an icon
				// because it was cleared above.
				ErrorHandler.handleException(e);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						ErrorHandler.handleException(e);
					}
				}
			}
		}

		v.setTag(holder);
		return v;
	}
}
