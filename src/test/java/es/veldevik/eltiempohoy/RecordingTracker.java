/*
 * Test double for the tracking layer: each overridden callback appends one string to the
 * package-visible calls list instead of reporting anywhere, so a test can add it to TrackerManager
 * and compare the exact order of the callbacks it received.
 */
package es.veldevik.eltiempohoy;

import com.meltenex.widget.videoplayer.VideoPlayerInterface;

import es.veldevik.tracking.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A tracker that keeps what it is told, as "call:detail". */
class RecordingTracker extends Tracker {
    final List<String> calls = new ArrayList<>();

    @Override
    public void trackAppStart() {
        calls.add("appStart");
    }

    @Override
    public void trackNavigation(List<String> path) {
        calls.add("navigation:" + path);
    }

    @Override
    public void trackAction(Map<String, String> data) {
        // Only the "Action" entry of the map is kept, so a map without that key records
        // "action:null".
        calls.add("action:" + data.get("Action"));
    }

    @Override
    public void trackInitVideo(VideoPlayerInterface player) {
        calls.add("initVideo");
    }

    @Override
    public void trackVideo(VideoEvent event, Map<String, String> data) {
        calls.add("video:" + event + ":" + data.get("videoTitle"));
    }

    @Override
    public void pauseTracking() {
        calls.add("pause");
    }

    @Override
    public void resumeTracking() {
        calls.add("resume");
    }
}
