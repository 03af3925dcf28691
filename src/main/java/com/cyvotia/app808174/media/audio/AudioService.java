package com.cyvotia.app808174.media.audio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.cyvotia.app808174.error.ErrorHandler;

/**
 * Plays the audio stream whose URL is the data of the starting intent. A new URL replaces the
 * stream that is playing. AudioServiceClient reaches the running instance to free the player.
 */
public class AudioService extends Service {

	private static AudioService running;

	private MediaPlayer player;

	static AudioService getRunning() {
		return running;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// AudioSystem starts the service without data: nothing is played then.
		if (intent != null && intent.getData() != null) {
			play(intent.getDataString());
		}
		return START_NOT_STICKY;
	}

	private void play(String url) {
		release();
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(url);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			release();
		}
	}

	/**
	 * Stops the stream and frees the player.
	 */
	public final void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		release();
		running = null;
		super.onDestroy();
	}
}
