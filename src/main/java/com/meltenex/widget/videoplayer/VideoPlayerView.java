/*
 * Plays a path through the platform VideoView, with a VideoControllerView anchored over it that
 * drives playback through this class's MediaPlayerControl methods. videoPosition links pause, seek
 * and start: pause and seekTo store a position, stop and completion reset it to 0, and start uses
 * it both to seek back and to choose between onVideoStart and onVideoPlay. VideoView's prepared,
 * completion and error callbacks are fanned out to the registered VideoListeners.
 */
package com.meltenex.widget.videoplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.meltenex.widget.videoplayer.listener.ControllerListener;
import com.meltenex.widget.videoplayer.listener.VideoListener;

import java.util.ArrayList;

public class VideoPlayerView extends RelativeLayout implements VideoPlayerInterface, VideoControllerView.MediaPlayerControl {

    private VideoView videoView;
    private VideoControllerView controllerView;
    /**
     * Last paused or sought position in milliseconds; 0 makes the next start() count as a fresh
     * start.
     */
    private int videoPosition;
    private ArrayList<VideoListener> videoListeners = new ArrayList<>();
    private ControllerListener visibilityListener;

    public VideoPlayerView(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_player_view, this, true);
        videoView = (VideoView) view.findViewById(R.id.video_player_video_view);

        controllerView = new VideoControllerView(context);
        // The controller is anchored to the container frame from the inflated layout and calls
        // back into this view as its player.
        controllerView.setAnchorView((FrameLayout) view.findViewById(R.id.video_player_container_view));
        controllerView.setMediaPlayer(this);
        // Pressing the progress bar pauses and lifting it starts again; returning false leaves the
        // event for the bar's own handling.
        controllerView.getProgressBar().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pause();
                        break;
                    case MotionEvent.ACTION_UP:
                        // start() seeks to videoPosition, which pause() just saved and seekTo()
                        // updates, before resuming.
                        start();
                        break;
                }
                return false;
            }
        });

        // Toggles the controller on each touch event this view receives; returning false leaves
        // the event unconsumed.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (controllerView.isShowing()) {
                    controllerView.hide();
                } else {
                    controllerView.show();
                }
                return false;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                for (VideoListener listener : videoListeners) {
                    if (listener != null) {
                        listener.onVideoPrepared();
                    }
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // A replay after the end starts from the beginning.
                videoPosition = 0;
                for (VideoListener listener : videoListeners) {
                    if (listener != null) {
                        listener.onVideoCompletion();
                    }
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                for (VideoListener listener : videoListeners) {
                    if (listener != null) {
                        listener.onVideoError();
                    }
                }
                // Returning false reports the error as unhandled, so VideoView applies its own
                // error handling after the listeners have been notified.
                return false;
            }
        });
    }


    @Override
    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    @Override
    public void release() {

    }

    @Override
    public void setControllerListener(ControllerListener listener) {
        if (controllerView != null) {
            controllerView.setVisibilityListener(listener);
        }
    }

    @Override
    public void setVideoPath(String url) {
        // Only hands the path to VideoView; onVideoPrepared fires later from the prepared
        // callback, not here.
        videoView.setVideoPath(url);
    }

    @Override
    public void start() {
        // Example: pausing at 12000 ms stores 12000, so this start seeks there and fires
        // onVideoPlay; after stop, completion or seekTo(0) the position is 0 and listeners get
        // onVideoStart instead.
        if (videoPosition == 0) {
            for (VideoListener listener : videoListeners) {
                if (listener != null) {
                    listener.onVideoStart();
                }
            }
        } else {
            seekTo(videoPosition);
            for (VideoListener listener : videoListeners) {
                if (listener != null) {
                    listener.onVideoPlay();
                }
            }
        }
        // VideoView starts only after the seek and the notifications.
        videoView.start();
    }

    @Override
    public void pause() {
        // Saved before pausing so that start() can restore the position.
        videoPosition = getCurrentPosition();
        for (VideoListener listener : videoListeners) {
            if (listener != null) {
                listener.onVideoPause();
            }
        }
        videoView.pause();
    }

    @Override
    public void seekTo(int position) {
        videoView.seekTo(position);
        // Recording the target makes a later start() resume from here rather than from the
        // position pause() saved.
        videoPosition = position;
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void stop() {
        // The next video starts from the beginning.
        videoPosition = 0;
        for (VideoListener listener : videoListeners) {
            if (listener != null) {
                listener.onVideoStop();
            }
        }
        // Listeners are notified first, then VideoView stops playback.
        videoView.stopPlayback();
    }

    @Override
    public int getBitrate() {
        // VideoView exposes no bitrate or frame rate, so this getter and the next return the
        // interface's -1 unknown value.
        return -1;
    }

    @Override
    public float getFramesPerSecond() {
        return -1;
    }
}
