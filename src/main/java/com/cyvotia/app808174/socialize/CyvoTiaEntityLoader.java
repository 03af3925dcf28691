/*
 * Lets Socialize reopen a shared entity whose metadata holds a feed URL and whose key holds an
 * entry URL. canLoad accepts the entity only if the feed store knows both the feed and that entry.
 * loadEntity opens WebViewActivity with those two URLs and the display name.
 */
package com.cyvotia.app808174.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.activity.WebViewActivity;
import com.cyvotia.app808174.feed.IFeedStore;
import com.cyvotia.app808174.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class CyvoTiaEntityLoader implements SocializeEntityLoader {

	@Override
	public boolean canLoad(Context context, Entity entity) {
		boolean canLoad = false;
		
		String feedUrl = entity.getMetaData();
		
		if(!StringUtils.isEmpty(feedUrl)) {
			
			IFeedStore feedStore = SystemManager.getInstance().getFeedSystem().getFeedStore();
			
			Feed feed = feedStore.getFeedShallow(feedUrl);
			
			if(feed != null) {
				String entryUrl = entity.getKey();
				
				// Looks the entry up under the stored feed's own URL, not the raw metadata string.
				if(feedStore.getFeedEntry(feed.getUrl(), entryUrl) != null){
					canLoad = true;
				}
			}
		}		
		
		return canLoad;
	}
	
	@Override
	public void loadEntity(Activity context, Entity entity) {
		Intent i = new Intent(context, WebViewActivity.class);
		i.putExtra("url", entity.getMetaData());
		i.putExtra("entry_url", entity.getKey());
		i.putExtra("caption", entity.getDisplayName());
		context.startActivity(i);
	}
}
