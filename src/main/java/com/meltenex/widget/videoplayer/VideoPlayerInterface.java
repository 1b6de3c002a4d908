/*
 * Common contract for both player views: set a path, then drive playback with start, pause, seekTo
 * and stop, read millisecond times, and register listeners for events.
 */
package com.meltenex.widget.videoplayer;

import com.meltenex.widget.videoplayer.listener.ControllerListener;
import com.meltenex.widget.videoplayer.listener.VideoListener;

public interface VideoPlayerInterface {
    void setVideoPath(String path);
    void start();
    void pause();
    void stop();
    void release();
    int getDuration();
    int getCurrentPosition();
    void seekTo(int pos);
    int getBitrate();
    float getFramesPerSecond();
    void addVideoListener(VideoListener listener);
    void setControllerListener(ControllerListener listener);
}
