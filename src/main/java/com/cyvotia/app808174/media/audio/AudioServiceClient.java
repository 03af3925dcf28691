package com.cyvotia.app808174.media.audio;

/**
 * Reaches the AudioService running in this process without a Context, so that its player can be
 * freed. Every call does nothing when no service is running.
 */
public class AudioServiceClient {

	private AudioService service;

	public void doBindService() {
		service = AudioService.getRunning();
	}

	public void release() {
		if (service != null) {
			service.release();
		}
	}

	public void doUnbindService() {
		service = null;
	}
}
