/*
 * Sets up Socialize from the app config and wraps its activity lifecycle calls. init writes the
 * consumer key, secret and an optional Facebook app id to a private socialize.properties file. It
 * then puts the same values, plus CyvoTiaEntityLoader, into the pre-init config. Each lifecycle
 * wrapper calls init before forwarding to Socialize. insertActionBar shows a Socialize action bar
 * for a feed entry, or inflates the plain layout when Socialize is off or setup fails.
 */
package com.cyvotia.app808174.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.config.AppConfig;
import com.cyvotia.app808174.util.StringUtils;
import com.socialize.ActionBarUtils;
import com.socialize.ConfigUtils;
import com.socialize.Socialize;
import com.socialize.config.SocializeConfig;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SocializeUtils {

	/**
	 * Checked by init, which runs its setup only while this is false.
	 */
	static boolean initialized = false;
	
	public static void init(Activity context) {
		if(!initialized) {
			AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();	
			
			// Without a config, or with Socialize disabled, init does nothing.
			if(config != null && config.isSocializeEnabled()) {
				
				// socialize.properties is written only when it does not yet exist; the pre-init
				// Socialize config is set on every start of the process.
				File consumerFile = context.getFileStreamPath("socialize.properties");
				
				if(!consumerFile.exists()) {
					Properties props = new Properties();
					props.put("socialize.consumer.key", config.getSocializeConsumerKey());
					props.put("socialize.consumer.secret", config.getSocializeConsumerSecret());

					// An empty or missing Facebook id is left out of the file, though it is still
					// passed to the pre-init config below.
					if(!StringUtils.isEmpty(config.getFacebookAppId())) {
						props.put("facebook.app.id", config.getFacebookAppId());
					}
					
					FileOutputStream out = null;
					
					try {
						out = context.openFileOutput("socialize.properties", Context.MODE_PRIVATE);
						// A null comments argument writes no comment line of its own, only the
						// properties and the timestamp header.
						props.store(out, null);
					}
					catch(Exception e) {
						// Write errors are only printed; init still goes on to set the pre-init
						// config.
						e.printStackTrace();
					}
					finally {
						if(out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}		
				}
				
				String socializeConsumerKey = config.getSocializeConsumerKey();
				String socializeConsumerSecret = config.getSocializeConsumerSecret();
				String fbId = config.getFacebookAppId();
				
				// Registers CyvoTiaEntityLoader by class name so Socialize can reopen shared
				// entries, using the same credentials written to the file.
				SocializeConfig socializeConfig = ConfigUtils.getPreInitConfig();
				
				socializeConfig.setProperty("socialize.entity.loader", CyvoTiaEntityLoader.class.getName());
				socializeConfig.setSocializeCredentials(socializeConsumerKey, socializeConsumerSecret);
				socializeConfig.setFacebookAppId(fbId);
			}
		}	
	}
	
	public static void onCreate(Activity context, Bundle savedInstanceState) {
		// Every wrapper calls init first, so setup happens before whichever callback arrives
		// first.
		init(context);
		Socialize.onCreate(context, savedInstanceState);
	}	
	
	public static void onPause(Activity context) {
		init(context);
		Socialize.onPause(context);
	}
	
	public static void onResume(Activity context) {
		init(context);
		Socialize.onResume(context);
	}	
	
	public static void onDestroy(Activity context) {
		init(context);
		Socialize.onDestroy(context);
	}
	
	
	public View insertActionBar(Activity parent, int layoutId, String feedUrl, String entryUrl, String name) {
		try {
			
			AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();			
			
			// A null config throws here and is caught, falling back to the plain layout.
			if(config.isSocializeEnabled()) {
				// The entry URL becomes the entity key, which CyvoTiaEntityLoader uses to find the
				// feed entry.
				Entity entity = Entity.newInstance(entryUrl, name);
				entity.setMetaData(feedUrl); // feed URL, read back by CyvoTiaEntityLoader
				
				ActionBarOptions options = new ActionBarOptions();
				options.setAddScrollView(false); // Turn off the scrollview
				return ActionBarUtils.showActionBar(parent,  layoutId, entity, options, null);			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached when Socialize is disabled or showing the action bar threw; the layout is
		// inflated with no parent.
		LayoutInflater layoutInflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		return layoutInflater.inflate(layoutId, null);
	}	
}
