/*
 * Fans each tracking call out to the registered back ends, in the order they were added, while the
 * opt-in flag allows it. init binds the singleton to a private preferences file. Before that, the
 * opt-in reads as true and saving it does nothing. Each dispatch reads the flag again, so an
 * opt-out stops the very next call, pause and resume included.
 */
package es.veldevik.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltenex.widget.videoplayer.VideoPlayerInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every tracking call to its trackers, in the order they were added, while the user's
 * opt-in (kept in preferences, on by default) allows tracking.
 */
public class TrackerManager {

	private static final String PREFERENCES = "TrackerManager";
	private static final String KEY_OPT_IN = "optIn";
	private static TrackerManager sInstance;

	/**
	 * Copy-on-write: each loop walks a snapshot, so trackers added or cleared during a dispatch
	 * neither break it nor change which trackers it calls.
	 */
	private final List<Tracker> mTrackers = new CopyOnWriteArrayList<Tracker>();
	private SharedPreferences mPreferences;

	public static synchronized TrackerManager init(Context context) {
		// sharedInstance creates the singleton if needed, so init may come before or after other
		// callers get it; a later init replaces the preferences.
		sharedInstance().mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		return sInstance;
	}

	public static synchronized TrackerManager sharedInstance() {
		if (sInstance == null) {
			sInstance = new TrackerManager();
		}
		return sInstance;
	}

	public void addTracker(Tracker tracker) {
		mTrackers.add(tracker);
	}

	public void removeAllTrackers() {
		mTrackers.clear();
	}

	public boolean getOptInPreference() {
		return mPreferences == null || mPreferences.getBoolean(KEY_OPT_IN, true);
	}

	public void saveOptInPreference(boolean optIn) {
		if (mPreferences != null) {
			// apply writes to disk in the background, but the next getOptInPreference sees the new
			// value at once.
			mPreferences.edit().putBoolean(KEY_OPT_IN, optIn).apply();
		}
	}

	/** The trackers to call: none while the user has opted out. */
	private List<Tracker> trackers() {
		return getOptInPreference() ? mTrackers : Collections.<Tracker>emptyList();
	}

	public void trackAppStart() {
		for (Tracker tracker : trackers()) {
			tracker.trackAppStart();
		}
	}

	public void trackNavigation(String trackingId) {
		// A single id is a path of one part.
		trackNavigation(Collections.singletonList(trackingId));
	}

	public void trackNavigation(List<String> path) {
		for (Tracker tracker : trackers()) {
			tracker.trackNavigation(path);
		}
	}

	public void trackAction(HashMap<String, String> data) {
		for (Tracker tracker : trackers()) {
			tracker.trackAction(data);
		}
	}

	public void trackInitVideo(VideoPlayerInterface player) {
		for (Tracker tracker : trackers()) {
			tracker.trackInitVideo(player);
		}
	}

	public void trackVideo(Tracker.VideoEvent event, HashMap<String, String> data) {
		for (Tracker tracker : trackers()) {
			tracker.trackVideo(event, data);
		}
	}

	public void pauseTracking() {
		for (Tracker tracker : trackers()) {
			tracker.pauseTracking();
		}
	}

	public void resumeTracking() {
		for (Tracker tracker : trackers()) {
			tracker.resumeTracking();
		}
	}
}
