/*
 * Shows one album image full screen under a Socialize action bar, using the "url", "feed_url" and
 * "caption" extras. onCreate builds an AlbumLoadMessageHandler around the flipper, image and
 * caption views, then asks the image cache for the URL with an ImageLoadCallback bound to this
 * activity. The IMAGE_LOADED message reaches that handler through handleThreadMessage, and
 * onDestroy disposes it. Pressing back when this is the task root opens MainActivity rather than
 * only closing.
 */
package com.cyvotia.app808174.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.album.callback.ImageLoadCallback;
import com.cyvotia.app808174.album.handler.AlbumLoadMessageHandler;
import com.cyvotia.app808174.message.Messages;
import com.cyvotia.app808174.socialize.SocializeUtils;
import com.cyvotia.app808174.systems.LogSystem;

public class AlbumImageActivity extends BaseActivity {

	private AlbumLoadMessageHandler handler;
	private ImageLoadCallback callback;
	
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app808174.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window flags are set before setContentView, while the window is still being configured.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		String url = getIntent().getExtras().getString("url");
		String feedUrl = getIntent().getExtras().getString("feed_url");
		String caption = getIntent().getExtras().getString("caption");
		
		
		SocializeUtils socialize = new SocializeUtils();
		// insertActionBar returns the view to install. Views are looked up only after it is set,
		// since findViewById searches the current content.
		setContentView(socialize.insertActionBar(this, R.layout.album_image_view, feedUrl, url, caption));

		ViewFlipper flipper = (ViewFlipper)findViewById(R.id.album_content_flipper);
		ImageView imageView = (ImageView)findViewById(R.id.album_image);
		TextView captionView = (TextView)findViewById(R.id.album_caption);
		
		flipper.setDisplayedChild(0);
		
		// On a new instance the field is still null, so this only disposes a handler left by an
		// earlier onCreate on the same object.
		if(handler != null){
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}
		
		handler = new AlbumLoadMessageHandler(flipper, imageView, captionView,
				url,caption);
		
		callback = new ImageLoadCallback(this);
		
		// The result comes back through handleThreadMessage, which passes only IMAGE_LOADED on to the
		// handler.
		SystemManager.getInstance().getCacheSystem().getImageCache().get(url,callback);
	}

	/**
	 * When thread message received.
	 * @param msg
	 */
	@Override
	protected void handleThreadMessage(Message msg) {
		
		// Only IMAGE_LOADED is acted on. Every other tag is ignored.
		switch (msg.what) {
		// image loaded
		case Messages.IMAGE_LOADED:
			// handler is assigned in onCreate before the cache request, so it is set by the time
			// this message can arrive.
			handler.handleMessage(this, msg);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {

		if(handler != null){
			LogSystem.getLogger().info("Disposing image");
			// Disposed before super.onDestroy, so BaseActivity's Socialize teardown runs after the
			// handler is disposed.
			handler.dispose();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// This branch runs only when no activity lies beneath this one in its task. Returning
			// true keeps the default back handling from also running.
			if (isTaskRoot()){
				Intent i = new Intent(this,MainActivity.class);
				startActivity(i);
				finish();	
				handled =true;
			}
		}
		if(!handled){
			// Any other key, or back with activities beneath, falls through to the default
			// handling.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
}
