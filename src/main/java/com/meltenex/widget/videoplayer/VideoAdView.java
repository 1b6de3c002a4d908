package com.meltenex.widget.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.meltenex.bcubeappcore.utils.bkmstreams.BKMInputStream;
import com.meltenex.widget.videoplayer.listener.AdListener;

import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the video ad of an ad tag (VAST/VMAP) before the content: it asks the ad server for the
 * tag, plays the first media file of the answer, and then starts the content video. With no
 * answer, or no ad in it, its listeners hear the ad error and the content starts at once.
 */
public class VideoAdView extends FrameLayout {

    private static final Pattern MEDIA_FILE = Pattern.compile("<MediaFile[^>]*>\\s*(?:<!\\[CDATA\\[)?\\s*([^<\\]\\s]+)");

    private final ArrayList<AdListener> mAdListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private VideoPlayerInterface mVideoView;
    private VideoView mAdVideoView;
    private String mAdTagUrl;

    public VideoAdView(Context context) { super(context); }
    public VideoAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void addAdListener(AdListener listener) {
        mAdListeners.add(listener);
    }

    /** The content video, started once the ads are over. */
    public void setVideoView(VideoPlayerInterface videoView) {
        mVideoView = videoView;
    }

    public void setTag(String adTagUrl) {
        mAdTagUrl = adTagUrl;
    }

    public boolean isAdDisplayed() {
        return mAdVideoView != null;
    }

    public void start() {
        final String adTagUrl = mAdTagUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mediaUrl = null;
                try {
                    String answer = new BKMInputStream(new URL(adTagUrl).openStream()).getTextContent();
                    Matcher matcher = MEDIA_FILE.matcher(answer);
                    if (matcher.find()) {
                        mediaUrl = matcher.group(1);
                    }
                } catch (Exception e) {
                    mediaUrl = null;
                }
                final String adMediaUrl = mediaUrl;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adMediaUrl == null) {
                            for (AdListener listener : mAdListeners) {
                                listener.onAdError();
                            }
                            startContent();
                        } else {
                            playAd(adMediaUrl);
                        }
                    }
                });
            }
        }, "VideoAdView").start();
    }

    private void playAd(String mediaUrl) {
        mAdVideoView = new VideoView(getContext());
        addView(mAdVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAdVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                for (AdListener listener : mAdListeners) {
                    listener.onLoaded();
                    listener.onStartAd();
                }
            }
        });
        mAdVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                endAd();
                for (AdListener listener : mAdListeners) {
                    listener.onFinishAd();
                    listener.onAllAdsCompleted();
                }
                startContent();
            }
        });
        mAdVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                endAd();
                for (AdListener listener : mAdListeners) {
                    listener.onAdError();
                }
                startContent();
                return true;
            }
        });
        mAdVideoView.setVideoURI(Uri.parse(mediaUrl));
        mAdVideoView.start();
    }

    private void endAd() {
        removeView(mAdVideoView);
        mAdVideoView = null;
    }

    private void startContent() {
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    public void pause() {
        if (mAdVideoView != null) {
            mAdVideoView.pause();
            for (AdListener listener : mAdListeners) {
                listener.onPauseAd();
            }
        }
    }

    public void resume() {
        if (mAdVideoView != null) {
            mAdVideoView.start();
            for (AdListener listener : mAdListeners) {
                listener.onPlayAd();
            }
        }
    }
}
