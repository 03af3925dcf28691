/*
 * Shows a loading screen while the feed named by the "url" extra is fetched. Once the feed
 * arrives, it opens WebViewActivity with all of this activity's extras and finishes without
 * animation. SystemManager and its ORM system are set up first, and the feed store is reached
 * through SystemManager. If setup throws, the error is handled and the audio service is bound,
 * released and unbound.
 */
package com.cyvotia.app808174.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.feed.components.Feed;
import com.cyvotia.app808174.media.audio.AudioServiceClient;

public class FeedLaunchActivity extends BaseActivity{
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{
			
			setContentView(R.layout.loading_screen);
			getWindow().setWindowAnimations(0);
			SystemManager.getInstance().onCreate(this);
			SystemManager.getInstance().getORMSystem().onCreate(this);
			
			final Intent intent = new Intent(this, WebViewActivity.class);
			
			intent.putExtras(getIntent().getExtras());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			
			String entryUrlFromId = getIntent().getExtras().getString("id");
			String entryUrl = getIntent().getExtras().getString("entry_url");
			String url = getIntent().getExtras().getString("url");
			
			// An "id" extra is used when "entry_url" is missing. For example, extras {id: "abc"}
			// give the viewer entry_url "abc", while an existing entry_url is kept.
			if(entryUrl==null&&entryUrlFromId!=null){
				intent.putExtra("entry_url", entryUrlFromId);
			}
			
			SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url, new ICallback<Feed>(){

				@Override
				public void onMessage(String message) {
					
					
				}

				@Override
				public void onCompleteImmediate(Feed object,
						Integer messageTag) {
					
	
				}

				@Override
				public void onCompleteUI(Feed object, Integer messageTag) {
					// intent was filled before the request, so the viewer gets the copied extras.
					// overridePendingTransition after finish drops the closing animation.
					startActivity(intent);
					FeedLaunchActivity.this.finish();
					FeedLaunchActivity.this.overridePendingTransition(0, 0);
				}

				@Override
				public void onError(Exception exception, Integer messageTag) {
					// onMessage does nothing here, so on error the viewer is not started and this
					// screen is not finished.
					onMessage("Error");
					ErrorHandler.handleException(exception);
			
				}});
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			try{
				// if there is an error on the first load, let's clear the android media player.
				AudioServiceClient audioServiceClient = new AudioServiceClient();
				audioServiceClient.doBindService();
				audioServiceClient.release();
				audioServiceClient.doUnbindService();					
				
			} catch (Exception e2){
				// A failure while clearing the audio service is handled too, so onCreate does not
				// throw from this path.
				ErrorHandler.handleException(e2);
			}
		}
		
	}
}
