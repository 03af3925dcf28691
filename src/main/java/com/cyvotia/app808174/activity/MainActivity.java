/*
 * Hosts the app's main screen. It sets up SystemManager and its ORM system, applies the configured
 * theme, optionally adds an ad, wires album, feed, error and section listeners, then navigates to
 * the last history entry or to the home section. A sliding drawer holds a status line and a
 * refresh icon. A shared rectangle tracks the icon's bounds so that a press on it refreshes
 * instead of moving the drawer. Thread messages update the status line or go to the message
 * system, and back first walks the history system.
 */
package com.cyvotia.app808174.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app808174.R;
import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.ads.IAdUpdateCallback;
import com.cyvotia.app808174.album.listener.AlbumThumbnailOnClickListener;
import com.cyvotia.app808174.config.AppConfig;
import com.cyvotia.app808174.config.Section;
import com.cyvotia.app808174.error.ErrorHandler;
import com.cyvotia.app808174.error.ErrorPageButtonClickListener;
import com.cyvotia.app808174.feed.FeedManager;
import com.cyvotia.app808174.feed.callback.FeedLoadCallBack;
import com.cyvotia.app808174.feed.listener.FeedEntryOnClickListener;
import com.cyvotia.app808174.message.Messages;
import com.cyvotia.app808174.section.SectionOnClickListener;
import com.cyvotia.app808174.section.Sections;
import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.ui.CustomImageView;
import com.cyvotia.app808174.util.ConnectionUtils;
import com.cyvotia.app808174.util.DialogUtils;
import com.cyvotia.app808174.util.DisplayUtils;
import com.cyvotia.app808174.util.StringUtils;

/**
 * Main Activity class and functional entry point for
 * user activity.
 * 
 */
public class MainActivity extends BaseActivity  {
	/////////////////////////////////////////////////////////////////////////
	// Fields
	/////////////////////////////////////////////////////////////////////////

	
	private TextView statusBar;
	/**
	 * Starts as 50 and is converted once in onCreate by DisplayUtils.getDIP. The converted value
	 * is added to the content flipper's bottom margin when an ad appears.
	 */
	private int adMargin = 50; //Original size
	
	/**
	 * Stays null when ads are disabled. onDestroy detaches it and, if it is a WebView, destroys
	 * it.
	 */
	private View adView;
	
	
	/////////////////////////////////////////////////////////////////////////
	// Life Cycle Methods
	/////////////////////////////////////////////////////////////////////////

	/**
	 * The default initialization behavior.
	 */
	@Override
    public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.main);

			SystemManager.getInstance().onCreate(this);
			SystemManager.getInstance().getORMSystem().onCreate(this);
			
			adMargin = DisplayUtils.getDIP(adMargin);
			
	        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
	        
	        appConfig.getTheme().apply(this, appConfig.getAppName());
	        
	        final LinearLayout marker = (LinearLayout) findViewById(R.id.ad_marker);
	        final View sliderText = findViewById(R.id.slider_text);
	        final CustomImageView sliderRefresh = (CustomImageView) findViewById(R.id.slider_refresh);
	        final SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
	        
	        // One Rect is shared: the layout and drawer listeners rewrite it and the touch
	        // listener reads it, so its bounds follow the icon as the drawer moves.
	        final Rect imageRect = new Rect();
	        
	        sliderRefresh.setOnLayoutListener(new CustomImageView.OnLayoutListener() {
				
				@Override
				public void onLayout(Rect bounds) {
					getRefreshRect(sliderRefresh,imageRect);
				}
			});
	        
	        slider.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						if(LogSystem.getLogger().isDebugEnabled()){
							LogSystem.getLogger().debug("Slider touch at [" +
									(int)event.getRawX() + "," + (int)event.getRawY() + "]");
						}
						// The press's raw position is tested against the padded icon bounds in
						// imageRect. Returning true consumes the press so the drawer does not also
						// open or close.
						if(imageRect.contains((int)event.getRawX(), (int)event.getRawY())){
							if(LogSystem.getLogger().isDebugEnabled()){
								LogSystem.getLogger().debug("Refresh touched");
							}
							doRefresh();
							return true;
						}
					}
					// Any other touch returns false, so the SlidingDrawer handles it as usual.
					return false;
				}
			});
	        
	        slider.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
				
				@Override
				public void onDrawerOpened() {
					getRefreshRect(sliderRefresh,imageRect);
				}
			});
	        
	        slider.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
				
				@Override
				public void onDrawerClosed() {
					getRefreshRect(sliderRefresh,imageRect);
				}
			});
			
			statusBar = (TextView) sliderText;
			
			if (SystemManager.getInstance().getAdSystem().isEnabled()) {
				LogSystem.getLogger().info("Creating ad view...");
				// The ad view is created against the marker but added to it only once an update
				// succeeds.
				adView = SystemManager.getInstance().getAdSystem().createAdView(this, marker);
				
				IAdUpdateCallback callback = new IAdUpdateCallback() {
					
					@Override
					public void onAdUpdateSucceeded() {
						marker.addView(adView);
		                marker.setVisibility(View.VISIBLE);
		                
		                //Increase the size of the content.
						final ViewGroup mainContentFlipper = ((ViewGroup) MainActivity.this.findViewById(R.id.main_content_flipper));
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mainContentFlipper.getLayoutParams();
						// Each success adds adMargin on top of the current margin. For example, a
						// bottom margin of 0 with adMargin 75 becomes 75.
						params.bottomMargin = params.bottomMargin + adMargin;
						mainContentFlipper.setLayoutParams(params);
						
					}
					
					@Override
					public void onAdUpdateFailed(int code, String msg) {
						 // On failure the marker is hidden and the flipper's margin is left
						 // unchanged.
						 marker.setVisibility(View.GONE);
		                 LogSystem.getLogger().warn("Failed to retrieve ad.  Code ["+code+"], Msg ["+msg+"]");
					}
				};
				
				SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, callback);
				
			} else {
				if (LogSystem.getLogger().isDebugEnabled()) {
					LogSystem.getLogger().debug("Ads disabled.  See previous log messages for reason.");
				}
			}

			
			// create Album listener
			final GridView gridView = (GridView) findViewById(R.id.albumview);
			gridView.setOnItemClickListener(new AlbumThumbnailOnClickListener(this));
	

			// create Feed Content listener
			final ListView entryList = (ListView) findViewById(R.id.feedview);
			entryList.setOnItemClickListener(new FeedEntryOnClickListener(this));
			findViewById(R.id.errorview).setOnClickListener(new ErrorPageButtonClickListener(this));
			
			
			// Create section listeners - also loads views
			final SectionOnClickListener listener = new SectionOnClickListener(this,adView);
			// The listener is given adView, which is null when ads are disabled.
			Sections.initSections(this, listener);
			
			
			// Progress is shown before navigation starts, and the refresh icon is hidden.
			showSliderProgress();
			if (SystemManager.getInstance().getHistorySystem().getLast() != null) {
				SystemManager.getInstance().getHistorySystem().go(this,
					SystemManager.getInstance().getHistorySystem().getLast());
			} else {
				final Section homeSection = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
				// The home section's type string is mapped to a view type, which is passed to the
				// history system with the section's URL and name.
				final int type = SystemManager.getInstance().getViewSystem().getViewForType(homeSection.getSectionType());
				SystemManager.getInstance().getHistorySystem().go(this,homeSection.getUrl(),homeSection.getSectionName(),type);
			}

		} catch (Exception e) {
			// Any failure during setup is handed to ErrorHandler, leaving the screen as far as
			// setup got.
			ErrorHandler.handleException(e);
		}
    }

	/**
	 * When thread message received.
	 * @param msg
	 */
	@Override
	protected void handleThreadMessage(Message msg) {
		// status text message
		if(msg.what == Messages.STATUS_MSG){
			String statusText = msg.getData().getString("text");
			// Empty or missing text leaves the current status unchanged.
			if(!StringUtils.isEmpty(statusText)){
				statusBar.setText(statusText);
			}
		}else{
			// Every tag other than STATUS_MSG is passed to the message system together with this
			// activity.
			SystemManager.getInstance().getMessageSystem().handleMessage(this, msg);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		try {
			
			// ORM teardown runs before SystemManager's, the reverse of the order used in onCreate.
			SystemManager.getInstance().getORMSystem().onDestroy(this);

			SystemManager.getInstance().onDestroy(this);
			if (adView != null) {
				// The ad view is detached from its parent, destroyed if it is a WebView, and then
				// dropped from the field.
				ViewGroup parent = (ViewGroup) adView.getParent();
				if (parent != null) {
					parent.removeView(adView);
				}
				if (adView instanceof WebView)
					((WebView)adView).destroy();
				adView = null;
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		// super is called outside the try, so it runs even when teardown throws. Android requires
		// the super call in lifecycle methods.
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			SystemManager.getInstance().onPause(this);
			SystemManager.getInstance().getORMSystem().onPause(this);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		// As in onDestroy, failures go to ErrorHandler and super.onPause still runs, which also
		// reaches BaseActivity's Socialize pause.
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			// SystemManager resumes before the ORM system, and super.onResume runs after both.
			SystemManager.getInstance().onResume(this);
			SystemManager.getInstance().getORMSystem().onResume(this);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		try {
			SystemManager.getInstance().onStart(this);
			SystemManager.getInstance().getORMSystem().onStart(this);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			SystemManager.getInstance().onStop(this);
			SystemManager.getInstance().getORMSystem().onStop(this);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		super.onStop();
	}
	
	/////////////////////////////////////////////////////////////////////////
	// Listeners
	/////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onBackPressed() {
		
		// Closing an open drawer does not consume the press; the history step below still runs on
		// the same back press.
		SlidingDrawer slider = (SlidingDrawer)findViewById(R.id.slider);
		if(slider!=null){
			if(slider.isOpened()){
				slider.animateClose();
			}
		}
		
		// Only when goToPrevious returns false does the default back handling run, which finishes
		// the activity.
		if(!SystemManager.getInstance().getHistorySystem().goToPrevious(this)){
			super.onBackPressed();
		}
	}


	/////////////////////////////////////////////////////////////////////////
	// Menu
	/////////////////////////////////////////////////////////////////////////
	

	/**
	 * Initialize menu data
	 */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
    	super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
    
   
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// The arguments are ignored: every call on this activity passes 0, 0, so transitions run
		// without animation.
		super.overridePendingTransition(0, 0);
	}
    
    @Override
	public boolean onOptionsItemSelected(final MenuItem item) {
    	boolean handled = true;
    	switch(item.getItemId()){
    	
    	case R.id.mnu_sections:
			SlidingDrawer slider = (SlidingDrawer)findViewById(R.id.slider);
			if(slider!=null){
				slider.animateOpen();
			}
			break;
    	case R.id.mnu_refresh:
    		doRefresh();
    		break;
    	default:
    		// Unknown items return false so the framework can pass them on.
    		handled = false;
    	}
    	return handled;
    }
    
    /////////////////////////////////////////////////////////////////////////
    // internal utility
    /////////////////////////////////////////////////////////////////////////
    
    private void doRefresh(){
		// When offline, only the error dialog appears; no progress, feed load or ad update starts.
		if(ConnectionUtils.isNetworkAvailable(this)){
			showSliderProgress();
			String url;
			String section;
			 
			// The URL and section name come from the latest history entry, or from the home
			// section when there is no history.
			if(SystemManager.getInstance().getHistorySystem().getLast()!=null){
				 url = SystemManager.getInstance().getHistorySystem().getLast().url;
				 section = SystemManager.getInstance().getHistorySystem().getLast().section;
			}else{
				final Section homeSection = 
					SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
				 url = homeSection.getUrl();
				 section = homeSection.getSectionName();
			}
			
      	    // The section config is looked up by URL, so the URL must be a key of getSections for
      	    // the type check below.
      	    final Section s = SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().get(url);
      	    final FeedLoadCallBack cb;
      	    // Album sections reload into the grid with ALBUM_LOADED, and other sections into the list
      	    // with FEED_LOADED. Both use RELOAD_ERROR and the slider.
      	    if(s.getSectionType().equals("album")){
      	    	cb =  new FeedLoadCallBack(this,url, section, R.id.albumview, R.id.slider,
         				Messages.ALBUM_LOADED, Messages.RELOAD_ERROR, false);
      	    }else{
      	    	cb =  new FeedLoadCallBack(this,url, section, R.id.feedview, R.id.slider,
        				Messages.FEED_LOADED, Messages.RELOAD_ERROR, false);
      	    }
	      	// The load runs asynchronously, and cb later reports through the given view ids and
	      	// message tags.
	      	FeedManager.getInstance().updateFeedAsync(this, url, cb);
			 if(adView !=null){
				 // Ads are refreshed with a null callback, so the marker and margin are not
				 // changed again from here.
				 SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, null);
			 }
		}else{
			DialogUtils.errorDialog(this, "No Internet Connection");
		}
    }
    
    private final void showSliderProgress() {
        final View imgRefresh = findViewById(R.id.slider_refresh);
    	final View prog = findViewById(R.id.slider_progress);
    	// The progress view is made visible and the refresh icon is removed from layout with GONE
    	// rather than just hidden.
    	prog.setVisibility(View.VISIBLE);
    	imgRefresh.setVisibility(View.GONE);   	
    }
    
    private final void getRefreshRect(CustomImageView imageView,Rect rect){
    	 // getGlobalVisibleRect fills rect in global coordinates. inset(-4,-4) grows it by 4 on
    	 // each side, so (100,200,140,240) becomes (96,196,144,244), and a press at x 97 still
    	 // hits.
    	 imageView.getGlobalVisibleRect(rect);
    	 rect.inset(-4,-4);
    }
}
