/*
 * Starts the application by creating the configuration system and reading its AppConfig. If the
 * config holds both an Urban Airship key and secret, it configures and launches Airship push in
 * production mode and logs the device's push ID; otherwise it logs a warning. Any exception during
 * startup is printed and swallowed, so the application still starts.
 */
package com.cyvotia.app808174;

import android.app.Application;
import android.util.Log;

import com.cyvotia.app808174.config.AppConfig;
import com.cyvotia.app808174.util.StringUtils;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

public class CyvoTiaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        
        try
        {
    		// The config system is created directly here because its AppConfig must be loaded
    		// before the key and secret can be read below.
    		SystemManager.getInstance().getConfigSystem().onCreate(this);
    		
    		AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
    		
    		String urbanAirshipKeyAndSecret[] = {config.getUrbanAirshipKey(), config.getUrbanAirshipSecret()};

            if(!StringUtils.isEmpty(urbanAirshipKeyAndSecret[0]) && !StringUtils.isEmpty(urbanAirshipKeyAndSecret[1]))
            {
                AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
                options.transport = "helium";
                options.productionAppKey = urbanAirshipKeyAndSecret[0];
                options.productionAppSecret = urbanAirshipKeyAndSecret[1];
                options.iapEnabled = false;
                // inProduction is true, so Airship uses the production key and secret set just
                // above.
                options.inProduction = true;
                UAirship.takeOff(this, options);
                PushManager.enablePush();
                PushPreferences prefs = PushManager.shared().getPreferences();
                
                Log.i("CyvoTia", "UA App ID: " + prefs.getPushId());
            }
            else
            {
                Log.w("CyvoTia", "No key or secret found to Urban Airship config");
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
