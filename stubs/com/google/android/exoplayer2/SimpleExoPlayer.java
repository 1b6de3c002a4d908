/*
 * Stand-in for the ExoPlayer 2.7 API, which is not served. Only the members the project calls.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player that goes through its states: prepare loads the media (buffering), then it is
 * ready; while it plays its position runs with the clock until the media's duration, where
 * it ends. Listeners hear each state on the main thread.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable end = this::onEnd;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs;
    private long positionMs;
    private long playingSince;
    private int preparation;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        final int current = ++preparation;
        setState(STATE_BUFFERING);
        new Thread(() -> {
            try {
                final long duration = mediaSource.loadDurationMs();
                handler.post(() -> {
                    if (current == preparation) {
                        durationMs = duration;
                        positionMs = 0;
                        setState(STATE_READY);
                    }
                });
            } catch (Exception e) {
                handler.post(() -> {
                    if (current == preparation) {
                        setState(STATE_IDLE);
                        for (EventListener listener : listeners) {
                            listener.onPlayerError(new ExoPlaybackException(e));
                        }
                    }
                });
            }
        }, "SimpleExoPlayer").start();
    }

    private boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    private void setState(int newState) {
        positionMs = getCurrentPosition();
        state = newState;
        playingSince = SystemClock.elapsedRealtime();
        handler.removeCallbacks(end);
        if (isPlaying()) {
            handler.postDelayed(end, Math.max(0, durationMs - positionMs));
        }
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void onEnd() {
        setState(STATE_ENDED);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        positionMs = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        // Listeners hear onPlayerStateChanged on every call here, even when nothing changed;
        // ExoPlayer notifies only on a change.
        setState(state);
    }

    public void stop() {
        preparation++;
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (isPlaying()) {
            position += SystemClock.elapsedRealtime() - playingSince;
        }
        return Math.min(position, durationMs);
    }

    public Timeline getCurrentTimeline() {
        return new Timeline(state == STATE_IDLE);
    }

    public int getCurrentPeriodIndex() {
        return 0;
    }

    public Format getVideoFormat() {
        // Always null in this stub; ExoPlayer returns the format of the video being played.
        return null;
    }

    public void seekTo(long positionMs) {
        seekTo(0, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.positionMs = Math.min(Math.max(0, positionMs), durationMs);
        playingSince = SystemClock.elapsedRealtime();
        setState(state == STATE_ENDED ? STATE_READY : state);
        for (EventListener listener : listeners) {
            // onSeekProcessed runs inside seekTo here, while ExoPlayer reports it later, after its
            // playback thread handles the seek.
            listener.onSeekProcessed();
        }
    }
}
