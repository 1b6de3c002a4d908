/*
 * Adapts ad player callbacks to analytics and playback status. Playback callbacks for start,
 * pause, play and finish become the matching ad VideoEvent through EventTracker.trackEvent. Skip
 * and click go through the action-tracking methods instead. Both the error callback and the
 * all-ads-completed callback tell VideoStatusManager that the ad part is over, in the same two
 * steps, so the video part can proceed either way. onLoaded only logs.
 */
package es.veldevik.eltiempohoy.layouts.videoplayer.tracker;

import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.widget.videoplayer.listener.AdListener;

import es.veldevik.eltiempohoy.layouts.videoplayer.VideoStatusManager;
import es.veldevik.tracking.Tracker;

public class VideoAdTracker implements AdListener {

    private EventTracker eventTracker;
    private final VideoStatusManager videoStatusManager;

    public VideoAdTracker(EventTracker eventTracker,
                          VideoStatusManager videoStatusManager) {
        this.eventTracker = eventTracker;
        this.videoStatusManager = videoStatusManager;
    }

    @Override
    public void onLoaded() {
        // Only logs: no analytics event is sent for a loaded ad.
        BKMLog.logD("VideoAd Track - onLoaded");
    }

    @Override
    public void onStartAd() {
        BKMLog.logD("VideoAd Track - onStartAd");
        eventTracker.trackEvent(Tracker.VideoEvent.START_AD);
    }

    @Override
    public void onPauseAd() {
        BKMLog.logD("VideoAd Track - onPauseAd");
        eventTracker.trackEvent(Tracker.VideoEvent.PAUSE_AD);
    }

    @Override
    public void onPlayAd() {
        BKMLog.logD("VideoAd Track - onPlayAd");
        eventTracker.trackEvent(Tracker.VideoEvent.PLAY_AD);
    }

    @Override
    public void onFinishAd() {
        BKMLog.logD("VideoAd Track - onFinishAd");
        eventTracker.trackEvent(Tracker.VideoEvent.FINISH_AD);
    }

    @Override
    public void onAllAdsCompleted() {
        BKMLog.logD("VideoAd Track - onAllAdsCompleted");
        // notifyAdCompleted is called before closeIsVideoCompleted, and onAdError repeats this
        // same order.
        videoStatusManager.notifyAdCompleted();
        videoStatusManager.closeIsVideoCompleted();
    }

    @Override
    public void onAdSkipped() {
        BKMLog.logD("VideoAd Track - onAdSkipped");
        // Skips and clicks are sent as actions, not video events, so they carry no videoLength.
        eventTracker.trackSkipAd();
    }

    @Override
    public void onAdClicked() {
        BKMLog.logD("VideoAd Track - onAdClicked");
        eventTracker.trackClickAd();
    }

    @Override
    public void onAdError() {
        BKMLog.logD("VideoAd Track - onAdError");
        videoStatusManager.notifyAdCompleted();
        videoStatusManager.closeIsVideoCompleted();
    }
}
