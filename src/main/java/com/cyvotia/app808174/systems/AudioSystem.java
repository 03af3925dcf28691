/*
 * Starts the app's audio service when the system is created. It keeps the context and intent so
 * that stopAudioService can stop the service later.
 */
package com.cyvotia.app808174.systems;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app808174.media.audio.AudioService;

public class AudioSystem extends BaseSystem {

        private Context context;
        private Intent audioServiceIntent = null;

        @Override
        protected boolean doOnCreate(Context context) throws Exception {
                audioServiceIntent = new Intent(context, AudioService.class);
                context.startService(audioServiceIntent);
                this.context = context;
                return true;
        }

        public final void stopAudioService(){
                // The context is set only by doOnCreate, so calling this before creation does
                // nothing.
                if(context != null)
                        context.stopService(audioServiceIntent);
        }
}
