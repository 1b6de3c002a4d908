package es.veldevik.eltiempohoy.layouts.videoplayer.tracker;

import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.widget.videoplayer.listener.VideoListener;

import es.veldevik.eltiempohoy.layouts.videoplayer.VideoStatusManager;
import es.veldevik.tracking.Tracker;

/**
 * Forwards content-video callbacks to tracking and to the status manager. This is the counterpart
 * of VideoAdTracker.
 */
public class VideoTracker implements VideoListener {

    private final EventTracker eventTracker;
    private final VideoStatusManager statusManager;

    public VideoTracker(EventTracker eventTracker,
                        VideoStatusManager statusManager) {
        this.eventTracker = eventTracker;
        this.statusManager = statusManager;
    }

    /**
     * Triggered when the VideoPlayer has a video ready to be played.
     */
    @Override
    public void onVideoPrepared() {
        BKMLog.logD("Video Track - onVideoPrepared");
    }

    /**
     * Triggered when the video has started.
     */
    @Override
    public void onVideoStart() {
        BKMLog.logD("Video Track - onVideoStart");
        eventTracker.trackEvent(Tracker.VideoEvent.PLAY_VIDEO);
    }

    /**
     * Triggered when the video has been resumed after a pause.
     */
    @Override
    public void onVideoPlay() {
        BKMLog.logD("Video Track - onVideoPlay");
        // Resuming reports the same PLAY_VIDEO event as the first start, so tracking does not tell
        // the two apart.
        eventTracker.trackEvent(Tracker.VideoEvent.PLAY_VIDEO);
    }

    /**
     * Triggered when the video has paused.
     */
    @Override
    public void onVideoPause() {
        BKMLog.logD("Video Track - onVideoPause");
        eventTracker.trackEvent(Tracker.VideoEvent.PAUSE_VIDEO);
    }

    /**
     * Triggered when the video has stopped.
     */
    @Override
    public void onVideoStop() {
        BKMLog.logD("Video Track - onVideoStop");
        eventTracker.trackEvent(Tracker.VideoEvent.STOP_VIDEO);
    }

    /**
     * Triggered when the video has completed.
     */
    @Override
    public void onVideoCompletion() {
        BKMLog.logD("Video Track - onVideoCompletion");
        eventTracker.trackEvent(Tracker.VideoEvent.FINISH_VIDEO);
        // This mirrors VideoAdTracker.onAllAdsCompleted with the roles swapped: the video is
        // marked completed and the ad state is closed.
        statusManager.notifyVideoCompleted();
        statusManager.closeIsAdCompleted();
    }

    /**
     * Triggered when the video player could not play the video.
     */
    @Override
    public void onVideoError() {
        BKMLog.logD("Video Track - onVideoError");
        // An error sends no FINISH_VIDEO event, but it still closes the video phase like a normal
        // completion.
        statusManager.notifyVideoCompleted();
        statusManager.closeIsAdCompleted();
    }
}
