package com.cyvotia.app808174.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.cyvotia.app808174.socialize.SocializeUtils;

/**
 * Common base for the app's activities. It hides the title bar, forwards lifecycle calls to
 * SocializeUtils and routes Handler messages to handleThreadMessage.
 */
public class BaseActivity extends Activity {

	/////////////////////////////////////////////////////////////////////////
	// Fields
	/////////////////////////////////////////////////////////////////////////
	
	protected final Handler messageHandler = new Handler() {
        // The Handler binds to the looper of the thread that builds the activity, which is the
        // main thread, so handleThreadMessage may touch views.
        @Override
        public void handleMessage(final Message msg) {
        	BaseActivity.this.handleThreadMessage(msg);
        }
    };
	
	/////////////////////////////////////////////////////////////////////////
	// Activity Life Cycle
	/////////////////////////////////////////////////////////////////////////
    
    /**
     * Base activity handles the on create logic and 
     * supports the socialize lifecycle calls.
     */
    
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before any setContentView, which is why subclasses call super.onCreate
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SocializeUtils.onCreate(this, savedInstanceState);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SocializeUtils.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SocializeUtils.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		// Socialize is torn down before the platform's onDestroy, the reverse of onCreate, where
		// it starts after super.onCreate.
		SocializeUtils.onDestroy(this);
		super.onDestroy();
	}
	
	/////////////////////////////////////////////////////////////////////////
	// Methods
	/////////////////////////////////////////////////////////////////////////

	/**
	 * Override to handle when messages from threads come back.
	 * @param msg
	 */
	protected void handleThreadMessage(Message msg) {
		
	}
	
	/**
	 * Gets the message handler.
	 *
	 * @return the messageHandler
	 */
	public final Handler getMessageHandler() {
		
		// Pass this to background work so its results arrive in handleThreadMessage on the UI
		// thread.
		return messageHandler;
	}
}
