package com.cyvotia.app808174.media.video;

import android.widget.VideoView;

/**
 * Watches a video view as it's playing and does something based on the video position.
 *
 */
public abstract class VideoViewWatcher extends Thread {
    private VideoView videoView;
    private int length;
    private boolean running = false;
    private long sleepTime = 500;
    private int lastPosition = -1;
    private int lastBuffer = -1;
    private boolean paused = false;

    public VideoViewWatcher(VideoView videoView) {
        this.videoView = videoView;
        this.length = videoView.getDuration();
        setDaemon(true);
    }

    /**
     * Constantly checks if the VideoView is playing and if the position has changed. Based on the
     * sleep time, this is configurable.
     */
    @Override
    public void run() {
        running = true;
        while (running) {
            if (videoView.isPlaying()) {
                int current = videoView.getCurrentPosition();
                if (lastPosition != current) {
                    onPositionChange((float)current/length);
                    lastPosition = current;
                }
            }
            int currentBuffer = videoView.getBufferPercentage();
            if (lastBuffer != currentBuffer) {
                onBufferChange(currentBuffer);
                lastBuffer = currentBuffer;
            }
            synchronized (this) {
                if(running) {
                    try {
                        if(paused) {
                            wait();
                        } else {
                            wait(sleepTime);
                        }
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
            }
        }
    }

    public void pause() {
        paused =true;
    }

    public synchronized void unpause() {
        paused = false;
        notifyAll();
    }

    public void reset() {
        lastPosition = -1;
    }

    /**
     * Called whenever the position of the VideoView changes, with the percentage of the way
     * through the video it is.
     * @param progress  Float between 0 and 1, percentage of the way through the video.
     */
    public abstract void onPositionChange(float progress);

    /**
     * Called whenever the buffer percentage changes, with the buffer percentage
     * @param bufferPercent
     */
    public abstract void onBufferChange(float bufferPercent);

    /**
     * Stop listening for the VideoView.
     */
    public final synchronized void finish() {
        running = false;
        notifyAll();
    }

    /**
     * The time between checks in millis.
     * @return  The time between checks in millis.
     */
    public final long getSleepTime() {
        return sleepTime;
    }

    /**
     * The time between checks in millis.
     * @param sleepTime
     */
    public final void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }
}
