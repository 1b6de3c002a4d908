/*
 * Callback contract for reporting ad lifecycle events such as loading, playback state, clicks,
 * skips, errors and completion.
 */
package com.meltenex.widget.videoplayer.listener;

public interface AdListener {
    public void onFinishAd();
    public void onAllAdsCompleted();
    public void onLoaded();
    public void onPlayAd();
    public void onPauseAd();
    public void onAdClicked();
    public void onStartAd();
    public void onAdError();
    public void onAdSkipped();
}
