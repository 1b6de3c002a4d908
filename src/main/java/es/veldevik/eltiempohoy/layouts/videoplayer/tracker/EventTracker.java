/*
 * Sends video analytics through a TrackerManager, using a metadata map that callers fill and that
 * persists between calls. The constructor reports the player once. trackEvent refreshes the
 * duration and forwards the whole map. The skip and click methods each build a one-off action map
 * that copies only title and category from it. Callers should put videoTitle and videoCategory
 * before an ad action; otherwise those entries are null.
 */
package es.veldevik.eltiempohoy.layouts.videoplayer.tracker;

import com.meltenex.widget.videoplayer.VideoPlayerInterface;

import es.veldevik.tracking.Tracker;
import es.veldevik.tracking.TrackerManager;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    /**
     * Only grows: putEvent and putEvents overwrite entries with the same key, and no shown method
     * removes any.
     */
    private HashMap<String, String> trackEvents = new HashMap<>();
    private TrackerManager trackerManager;
    private final VideoPlayerInterface videoView;

    public EventTracker(VideoPlayerInterface videoView, TrackerManager trackerManager) {
        this.videoView = videoView;
        this.trackerManager = trackerManager;
        // Runs once, during construction, before any events can be tracked.
        trackerManager.trackInitVideo(videoView);

    }

    public void putEvents(Map<String, String> events) {
        trackEvents.putAll(events);
    }

    public void putEvent(String key, String value) {
        trackEvents.put(key, value);
    }

    public void trackEvent(Tracker.VideoEvent videoEvent) {
        if (trackEvents != null && videoView != null) {
            // The duration is read again on every event, so the latest value always overwrites any
            // videoLength a caller has put.
            trackEvents.put("videoLength", String.valueOf(videoView.getDuration()));
        }
        trackerManager.trackVideo(videoEvent, trackEvents);
    }

    public void trackSkipAd() {
        // The anonymous subclass fills the map in its initializer, and each get returns null when
        // the key was never put.
        HashMap<String, String> actionData = new HashMap<String, String>() {

            {
                put("Action", "skip");
                put("Type", "Ad");
                put("Title", trackEvents.get("videoTitle"));
                put("Category", trackEvents.get("videoCategory"));
            }
        };
        trackerManager.trackAction(actionData);
    }

    public void trackClickAd() {
        HashMap<String, String> actionData = new HashMap<String, String>() {

            {
                put("Action", "goToAdvertiser");
                put("Title", trackEvents.get("videoTitle"));
                put("Category", trackEvents.get("videoCategory"));
            }
        };
        trackerManager.trackAction(actionData);
    }
}
