package es.veldevik.tracking;

import com.meltenex.widget.videoplayer.VideoPlayerInterface;

import java.util.List;
import java.util.Map;

/**
 * One analytics back end. TrackerManager hands every call to each of its trackers; a tracker
 * overrides what its back end measures.
 */
public abstract class Tracker {

	public enum VideoEvent {
		START_VIDEO, PLAY_VIDEO, PAUSE_VIDEO, STOP_VIDEO, FINISH_VIDEO,
		START_AD, PAUSE_AD, PLAY_AD, FINISH_AD
	}

	public enum ContentType {
		VOD
	}

	public void trackAppStart() {
	}

	/** A page view; the path from its section down, e.g. ["home", "Madrid"]. */
	public void trackNavigation(List<String> path) {
	}

	public void trackAction(Map<String, String> data) {
	}

	public void trackInitVideo(VideoPlayerInterface player) {
	}

	public void trackVideo(VideoEvent event, Map<String, String> data) {
	}

	public void pauseTracking() {
	}

	public void resumeTracking() {
	}
}
