/*
 * Fills each row of the feed list from one feed entry by supplying the hooks the base adapter
 * calls: inflate a row, bind its views into a ViewHolder, and copy an entry's data into them.
 * Thumbnail loading stays in the base adapter, which asks getImageView for the row's image view.
 * Views missing from the layout are left null and each later step skips them, so one class can
 * serve layouts that omit some fields.
 */
package com.cyvotia.app808174.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.config.AppConfig;
import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app808174.ui.ViewHolder;
import com.cyvotia.app808174.util.DateUtils;
import com.cyvotia.app808174.util.StringUtils;

public class FeedAdapter  extends AbstractFeedAdapter<ThumbnailLoadCallBack> {
    public FeedAdapter(Context context, ThumbnailLoadCallBack callback) {
        super(context, callback);
    }

    // Called when a new row has to be created; recycled rows only go through updateViewHolder.
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent, so layout attributes on the root element of the row layout
        // are not applied.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    // Called once for each newly created row.
    // The view holder should be initialized to look up each view on the view structure.
    // The fields of the view holder are what updateViewHolder will interact with.
    public void initViewHolder(View view, ViewHolder viewHolder) {
        viewHolder.row = (ViewGroup) view.findViewById(R.id.list_row);
        viewHolder.title = (TextView) view.findViewById(R.id.entryTitle);
        viewHolder.summary = (TextView) view.findViewById(R.id.entryDescription);
        viewHolder.authorName = (TextView) view.findViewById(R.id.authorName);
        viewHolder.pubDate = (TextView) view.findViewById(R.id.pubDate);
        viewHolder.audioIcon = (ImageView) view.findViewById(R.id.entryAudioIcon);
        viewHolder.geoIcon = (ImageView) view.findViewById(R.id.entryGeoIcon);
        viewHolder.movieIcon = (ImageView) view.findViewById(R.id.entryMovieIcon);

        if (viewHolder.summary != null) {
            // These colours are set again on every bind in updateViewHolder, so a theme change
            // shows up on the next bind.
            viewHolder.summary.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionColor());
        }
        if (viewHolder.title != null) {
            viewHolder.title.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColor());
        }
        if (viewHolder.pubDate != null) {
            // The date colour comes from resources rather than the theme, and it is set only here
            // because updateViewHolder never changes it.
            viewHolder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
        }
    }

    // Called each time a row is displayed, to fill it with the data of the given entry.
    public void updateViewHolder(View view, ViewHolder viewHolder, Entity entry) {
        String audioUrl = entry.getPlayableAudioUrl();
        String movieUrl = entry.getPlayableVideoUrl();
        // Only the latitude is read: a non-empty latitude alone is enough to show the location
        // icon.
        String geoPoint = entry.getGeoPointLat();
        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();

        if (viewHolder.movieIcon != null) {
            // Each icon is shown or hidden on every bind, since a recycled row may still show the
            // previous entry's state.
            if (!StringUtils.isNull(movieUrl)) {
                viewHolder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.movieIcon.setVisibility(View.GONE);
            }
        }

        if (viewHolder.audioIcon != null) {
            if (!StringUtils.isNull(audioUrl)) {
                viewHolder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.audioIcon.setVisibility(View.GONE);
            }
        }

        if (viewHolder.geoIcon != null) {
            if (!StringUtils.isNull(geoPoint)) {
                viewHolder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.geoIcon.setVisibility(View.GONE);
            }
        }

        if (viewHolder.title != null) {
            viewHolder.title.setText(entry.getTitle());
            viewHolder.title.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
        }

        if (viewHolder.summary != null) {
            viewHolder.summary.setText(entry.getSummary());
            viewHolder.summary.setTextColor(appConfig.getTheme().getDescriptionColor());
        }

        if (viewHolder.authorName != null) {
            // Author and date hide their views when absent, while title and summary are set
            // unconditionally.
            if (!StringUtils.isNull(entry.getAuthorName())) {
                viewHolder.authorName.setVisibility(View.VISIBLE);
                viewHolder.authorName.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
                viewHolder.authorName.setText(entry.getAuthorName());
            } else {
                viewHolder.authorName.setVisibility(View.GONE);
            }
        }

        if (viewHolder.pubDate != null) {
            if (entry.getPubdate() != null) {
                viewHolder.pubDate.setVisibility(View.VISIBLE);
                // Uses the shared DateUtils formatter, so all rows use one date pattern.
                viewHolder.pubDate.setText(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate()));
            } else {
                viewHolder.pubDate.setVisibility(View.GONE);
            }
        }
    }

    // Implemented method to get the image view so that the base adapter can set this correctly.
    public ImageView getImageView(View view) {
        // The base adapter calls setVisibility on this view without a null check, so the layout
        // must contain entryIcon or row creation fails.
        return (ImageView) view.findViewById(R.id.entryIcon);
    }

}
