package com.meltenex.widget.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.meltenex.widget.videoplayer.listener.ControllerListener;

/**
 * Playback controls shown over the video: a play/pause button and a seek bar, driving the player
 * through its MediaPlayerControl.
 */
public class VideoControllerView extends LinearLayout {

    public interface MediaPlayerControl {
        void start();
        void pause();
        void seekTo(int position);
        boolean isPlaying();
        int getDuration();
        int getCurrentPosition();
    }

    private MediaPlayerControl mPlayer;
    private ControllerListener mVisibilityListener;
    private final Button mPlayPauseButton;
    private final SeekBar mProgressBar;

    public VideoControllerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.argb(153, 0, 0, 0));
        setVisibility(GONE);
        mPlayPauseButton = new Button(context);
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                updateControls();
            }
        });
        addView(mPlayPauseButton);
        mProgressBar = new SeekBar(context);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mPlayer.seekTo(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(mProgressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Puts the controls at the bottom of this view. */
    public void setAnchorView(FrameLayout anchor) {
        anchor.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    public SeekBar getProgressBar() {
        return mProgressBar;
    }

    public void setVisibilityListener(ControllerListener listener) {
        mVisibilityListener = listener;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        updateControls();
        setVisibility(VISIBLE);
        if (mVisibilityListener != null) {
            mVisibilityListener.onVisibilityChange(true);
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (mVisibilityListener != null) {
            mVisibilityListener.onVisibilityChange(false);
        }
    }

    private void updateControls() {
        mPlayPauseButton.setText(mPlayer.isPlaying() ? "Pausa" : "Play");
        mProgressBar.setMax(Math.max(0, mPlayer.getDuration()));
        mProgressBar.setProgress(mPlayer.getCurrentPosition());
    }
}
