/*
 * Callback contract for video playback lifecycle events, from preparation and start through pause,
 * stop, errors and completion.
 */
package com.meltenex.widget.videoplayer.listener;

public interface VideoListener {
    public void onVideoPlay();
    public void onVideoPause();
    public void onVideoStop();
    public void onVideoStart();
    public void onVideoError();
    public void onVideoPrepared();
    public void onVideoCompletion();
}
