/*
 * Wraps an ExoPlayer instance in an inflated SimpleExoPlayerView and exposes it through
 * VideoPlayerInterface. setVideoPath only stores the URL, and the first start() after it builds an
 * HLS media source, prepares the player and sets mIsStreamRequested so later starts just resume.
 * Listeners are notified from two paths: the public methods call them directly, and eventListener
 * calls them on ready-state changes and player errors. Player access is guarded by null checks, so
 * once release() nulls mPlayer, player calls are skipped and the getters return 0 or -1.
 */
package com.meltenex.widget.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.meltenex.widget.videoplayer.listener.ControllerListener;
import com.meltenex.widget.videoplayer.listener.VideoListener;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;
import java.util.Locale;

/**
 * View that plays an HLS stream through ExoPlayer in a SimpleExoPlayerView. The player is created
 * once, at construction, and is never recreated after release().
 */
public class VideoHLSPlayerView extends RelativeLayout implements VideoPlayerInterface {

    /**
     * User-agent value passed to DefaultDataSourceFactory in start(); it embeds the device's
     * Android release string.
     */
    private static final String USER_AGENT = "ImaSampleHlsPlayer (Linux;Android " + Build.VERSION.RELEASE + ") ImaSample/1.0";

    /**
     * Null after release(), which is why the public methods check it before each player call.
     */
    private SimpleExoPlayer mPlayer;
    private SimpleExoPlayerView mPlayerView;
    private Context mContext;
    /**
     * Set by setVideoPath; start() does nothing while it is null.
     */
    private String mStreamUrl;
    /**
     * True once the current URL has been prepared on mPlayer; setVideoPath and release reset it so
     * the next start() builds a fresh media source.
     */
    private Boolean mIsStreamRequested;

    /**
     * Notified in insertion order; duplicates are kept, and null entries are skipped at each
     * dispatch rather than rejected on add.
     */
    private ArrayList<VideoListener> videoListeners = new ArrayList<>();

    /**
     * Registered on the player in initPlayer; only state changes and errors are forwarded, and the
     * other callbacks are left empty.
     */
    Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Only STATE_READY is forwarded, so buffering, idle and ended states reach no
            // listener, and playWhenReady picks play or pause. Because start() and pause() also
            // notify directly, a listener can see onVideoPlay or onVideoPause twice for one
            // action.
            if(playbackState == Player.STATE_READY){
                if (playWhenReady) {
                    for (VideoListener listener : videoListeners) {
                        if (listener != null) {
                            listener.onVideoPlay();
                        }
                    }
                } else {
                    for (VideoListener listener : videoListeners) {
                        if (listener != null) {
                            listener.onVideoPause();
                        }
                    }
                }
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Every playback error is reported as a bare onVideoError without the exception, and
            // the player is not released here.
            for (VideoListener listener : videoListeners) {
                if (listener != null) {
                    listener.onVideoError();
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }
    };


    public VideoHLSPlayerView(Context context) {
        super(context);
        init(context);
    }

    public VideoHLSPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoHLSPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoHLSPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * mContext and mPlayerView must be set before initPlayer(), which uses both to build the
     * player and attach it to the view.
     */
    private void init(Context context){
        mContext = context;
        mIsStreamRequested = false;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the returned view is this layout and findViewById searches the
        // inflated children.
        View view = inflater.inflate(R.layout.view_player_hls_view, this, true);
        mPlayerView = (SimpleExoPlayerView) view.findViewById(R.id.playerView);

        initPlayer();
    }

    //Create a player instance
    private void initPlayer() {
        // On the first call from init mPlayer is still null, so this does nothing; it only matters
        // if a player already exists.
        release();
        //create a track selector that will be used to select and parameterize the tracks
        // that ExoPlayer will consume, preferring text tracks in the device language
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        trackSelector.setParameters(new DefaultTrackSelector.Parameters()
                .withPreferredTextLanguage(Locale.getDefault().getLanguage()));

        //create the player instance
        mPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(mContext), trackSelector, new DefaultLoadControl());

        //To set the player in the view use next method
        mPlayerView.setPlayer(mPlayer);
        // The playback controls are shown right away rather than after a first touch.
        mPlayerView.showController();

        // Play/pause and seek requests from the on-screen controls go straight to the player and
        // report true; repeat and shuffle requests return false without touching the player, so
        // those modes never change through the controls.
        mPlayerView.setControlDispatcher(new ControlDispatcher() {
            @Override
            public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
                player.setPlayWhenReady(playWhenReady);
                return true;
            }

            @Override
            public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
                player.seekTo(windowIndex, positionMs);
                return true;
            }

            @Override
            public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
                return false;
            }

            @Override
            public boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled) {
                return false;
            }
        });

        //To add a listener to the player use next method
        mPlayer.addListener(eventListener);
    }

    @Override
    public void setVideoPath(String url) {
        mStreamUrl = url;
        // Resetting the flag makes the next start() prepare this URL even if another stream was
        // already loaded.
        mIsStreamRequested = false;
        // onVideoPrepared fires at once, before any network access; the stream is only loaded on
        // the next start().
        for (VideoListener listener : videoListeners) {
            if(listener != null){
                listener.onVideoPrepared();
            }
        }
    }

    @Override
    public void start() {
        // With no URL, or after release(), the call returns without notifying listeners.
        if(mStreamUrl != null && mPlayer != null) {
            // An already prepared stream is just resumed from its current position.
            if (mIsStreamRequested) {
                mPlayer.setPlayWhenReady(true);
            } else {
                // Each first start for a URL builds a new data source factory and HLS source from
                // the stored URL string.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, USER_AGENT);
                try {
                    //Create a new media source for this stream
                    HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(mStreamUrl));

                    //prepare the source to be ready for reproduction
                    mPlayer.prepare(mediaSource);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // playWhenReady is set right after prepare, so playback begins as soon as the
                // player reaches the ready state.
                mPlayer.setPlayWhenReady(true);
                mIsStreamRequested = true;
            }
            // Listeners hear onVideoPlay immediately, before the player is actually ready.
            for (VideoListener listener : videoListeners) {
                if (listener != null) {
                    listener.onVideoPlay();
                }
            }
        }
    }

    @Override
    public void pause() {
        if(mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
        }
        // Listeners are told of the pause even when there is no player.
        for (VideoListener listener : videoListeners) {
            if(listener != null){
                listener.onVideoPause();
            }
        }
    }

    @Override
    public void stop() {
        // Listeners are notified before the player is stopped.
        for (VideoListener listener : videoListeners) {
            if(listener != null){
                listener.onVideoStop();
            }
        }
        if(mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public void release() {
        // A second call sees null and does nothing, so repeated release is harmless.
        if(mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mIsStreamRequested = false;
        }
    }

    @Override
    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    @Override
    public void setControllerListener(final ControllerListener listener) {
        // Wraps the caller's listener so it receives true when the controls become VISIBLE and
        // false for any other visibility; the listener itself is not null-checked.
        mPlayerView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                listener.onVisibilityChange(visibility == View.VISIBLE);
            }
        });
    }

    @Override
    public int getDuration() {
        // ExoPlayer reports a long in milliseconds, narrowed here to int for the interface; 0 is
        // returned after release.
        return mPlayer == null ? 0 : (int) mPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if(mPlayer == null){
            return 0;
        }
        long currentPosition = mPlayer.getCurrentPosition();
        Timeline timeline = mPlayer.getCurrentTimeline();
        // Converts the window-relative position into one measured from the start of the current
        // period. getPositionInWindowMs() is the period's offset from the window start, negative
        // when the period began earlier: with an offset of -60000 and a window position of 5000,
        // the result is 5000 - (-60000) = 65000. An empty timeline skips the correction and
        // returns the raw position.
        if (!timeline.isEmpty()) {
            Timeline.Period period = new Timeline.Period();
            timeline.getPeriod(mPlayer.getCurrentPeriodIndex(), period);
            currentPosition -= period.getPositionInWindowMs();
        }
        return (int) currentPosition;
    }

    @Override
    public int getBitrate() {
        // -1 means no player or no video format selected yet; otherwise the format's own bitrate
        // is returned unchanged.
        if(mPlayer != null && mPlayer.getVideoFormat() != null) {
            return mPlayer.getVideoFormat().bitrate;
        }
        return -1;
    }

    @Override
    public float getFramesPerSecond() {
        // Same -1 fallback as getBitrate, returning the format's frame rate otherwise.
        if(mPlayer != null && mPlayer.getVideoFormat() != null) {
            return mPlayer.getVideoFormat().frameRate;
        }
        return -1;
    }

    @Override
    public void seekTo(int position) {
        if(mPlayer != null) {
            // Seeks to the given millisecond position within the current window; ignored after
            // release.
            mPlayer.seekTo(position);
        }
    }
}
