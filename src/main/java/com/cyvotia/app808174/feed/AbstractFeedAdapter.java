package com.cyvotia.app808174.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.feed.components.Entity;
import com.cyvotia.app808174.feed.components.Feed;
import com.cyvotia.app808174.image.cache.ImageCacheRef;
import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.ui.ViewHolder;
import com.cyvotia.app808174.util.StringUtils;
import com.cyvotia.app808174.util.Vector2D;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * List adapter for feed entries that loads thumbnails from the image cache. C is handed to the
 * cache with each image request. Subclasses supply the row layout and bind the data.
 */
public abstract class AbstractFeedAdapter<C extends ICallback<ImageCacheRef>> extends BaseAdapter {
    private Feed feed;    
    private String url;
    private List<Entity> entries;

    private boolean canReload = true;
    private boolean pendingReload = false;
    
    /**
     * A place to store URLs that have already been requested in the current run
     * to prevent multiple requests for the same image.
     */
    private Set<String> requests = null;
    
    protected Context context = null;

    public final List<Entity> getEntries() {
        return entries;
    }

    public final void setEntries(List<Entity> entries) {

        this.entries = entries;
    }

    /**
     * A null entries list shows as an empty list.
     */
    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    public Object getItem(int position) {
        return entries == null ? null : entries.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater inflater;

    private C callback;

    public AbstractFeedAdapter(Context context, C callback) {
        super();
        inflater = LayoutInflater.from(context);

        this.callback = callback;
        // URLs are added once requested and removed only by reset or when their cached bitmap was
        // recycled, so each URL is fetched at most once in between.
        requests = new TreeSet<String>();
        this.context = context;
    }

    /**
     * Clearing the requested URLs lets every image be fetched again.
     */
    public void reset() {
    	LogSystem.getLogger().info("Adapter reset");
    	
        if (requests != null) {
			requests.clear();
		}
    }
    
    /**
     * Subclasses must create the initial view structure, whose type is specific to the
     * corresponding view resource, and return it.
     *
     * @param inflater The LayoutInflater to inflate the resource with.
     * @return The newly created View object.
     */
    public abstract View createView(LayoutInflater inflater);

    /**
     * Subclasses must configure the view holder, initializing the fields
     * by looking them up with findViewById on the provided view.
     *
     * @param view The initial view structure, as returned from calling createView.
     * @param viewHolder The viewHolder to be configured
     */
    public abstract void initViewHolder(View view, ViewHolder viewHolder);

    /**
     * Subclasses must update the provided view holder with data from the provided
     * entity.
     *
     * @param view The initial view structure, as returned from calling createView.
     * @param viewHolder The viewHolder to be updated.
     * @param entity The Entity object from the bound feed
     */
    public abstract void updateViewHolder(View view, ViewHolder viewHolder, Entity entity);

    public abstract ImageView getImageView(View view);

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View row;
        ViewHolder viewHolder;
        // entries must be non-null here; getCount keeps the position in range.
        final Entity e = entries.get(position);

        if (convertView == null) {
            row = createView(inflater);
            viewHolder = new ViewHolder();
            initViewHolder(row, viewHolder);
            viewHolder.imageView = getImageView(row);
            // New rows start with the image hidden until a usable image is found.
            viewHolder.imageView.setVisibility(View.GONE);            
            row.setTag(viewHolder);
        } else {
            row = convertView;
            viewHolder = (ViewHolder) row.getTag();
        }

        viewHolder.entry = e;
        // A binding failure in a subclass is reported and the row is still returned, possibly with
        // text left over from a recycled row.
        try {
	        updateViewHolder(row, viewHolder, e);
        } catch (Exception ex) {
        	ErrorHandler.handleException(ex);
        }
        String thumbUrl = e.getThumbnailUrl();
        String imageUrl = e.getImageUrl();
        ImageCacheRef thumb = null;
        
        if (!StringUtils.isNull(thumbUrl)) {
			LogSystem.getLogger().debug("Feed entry has thumbnail [" + thumbUrl + "]");
	        
			thumb = getImageForList(thumbUrl);
		}

        // The full image is the fallback when no usable thumbnail is cached.
        if (thumb == null && !StringUtils.isNull(imageUrl)) {
			LogSystem.getLogger().debug("Feed entry has image [" + imageUrl + "]");
        	
			thumb = getImageForList(imageUrl);
		}
        
        // clear the image view before setting the actual values, since rows are recycled
        viewHolder.imageView.setImageBitmap(null);
        viewHolder.imageView.setVisibility(View.GONE);

        if (thumb != null) {
            viewHolder.imageView.setImageDrawable(thumb.getThumbnail());
            viewHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            // request images not yet cached, once per URL
            if (!StringUtils.isEmpty(thumbUrl)) {
            	if (!requests.contains(thumbUrl)) {
	                LogSystem.getLogger().debug("No image for [" + thumbUrl + "]. Requesting...");
	                requests.add(thumbUrl);
	            	SystemManager.getInstance().getCacheSystem().getImageCache().get(thumbUrl, callback);
            	}
            }
            
            if (!StringUtils.isEmpty(imageUrl)) {
            	if (!requests.contains(imageUrl)) {
	                LogSystem.getLogger().debug("No image for [" + imageUrl + "]. Requesting...");
	                requests.add(imageUrl);
	            	SystemManager.getInstance().getCacheSystem().getImageCache().get(imageUrl, callback);
            	}
            }
        }
        return row;
    }    
    
    /**
     * Returns the cached image only if its bitmap is not recycled and it is large enough,
     * otherwise null. A recycled bitmap also removes the URL from requests so the next getView
     * fetches it again.
     */
    protected ImageCacheRef getImageForList(String imgUrl) {
		boolean okToDisplay;
		ImageCacheRef thumb;
		thumb = SystemManager.getInstance().getCacheSystem().getImageCache().get(imgUrl);
		okToDisplay = true;

        if (thumb != null && thumb.getThumbnail() != null && thumb.getThumbnail().isRecycled()) {
            requests.remove(imgUrl);
			okToDisplay = false;
			thumb = null;
        }
        
        if (okToDisplay && thumb != null) {
            Vector2D vector = thumb.getOriginalDimensions();
            // This is the sum of width and height: 40x50 gives 90 and is rejected, 60x50 gives 110
            // and is shown.
            int widthPlusHeight = vector.x + vector.y;
            
    		okToDisplay = widthPlusHeight >= 100;

    		if (!okToDisplay) {
    			LogSystem.getLogger().debug("image is too small [" + widthPlusHeight + "], ");
    			thumb = null;
    		}
		}
    	
		return thumb;
	}


    public final synchronized boolean isCanReload() {
        return canReload;
    }

    protected final synchronized void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    public synchronized void markReloadPending() {
        pendingReload = true;
    }

    public synchronized void clearReloadPending() {
        pendingReload = false;
    }

    public synchronized boolean isPendingReload() {
        return pendingReload;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String feedURL) {
        this.url = feedURL;
    }
}
