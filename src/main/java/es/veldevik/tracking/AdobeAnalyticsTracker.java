/*
 * Sends app events to Adobe Analytics through the SDK's Analytics and Config statics. A page path
 * becomes one state, with its parts joined by colons. Actions and video events become actions that
 * carry their map as context data. Pausing or resuming switches lifecycle collection, and the
 * constructor hands the SDK the application context.
 */
package es.veldevik.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adobe Analytics: page views as states ("home:Madrid"), actions and video events as actions
 * with their data, and the app's life cycle.
 */
public class AdobeAnalyticsTracker extends Tracker {

	public AdobeAnalyticsTracker(Context context) {
		Config.setContext(context.getApplicationContext());
	}

	/**
	 * The SDK takes Object values, so the string map is copied into a new map; null data gives
	 * null context data.
	 */
	private static Map<String, Object> contextData(Map<String, String> data) {
		return data == null ? null : new HashMap<String, Object>(data);
	}

	@Override
	public void trackAppStart() {
		Analytics.trackAction("appStart", null);
	}

	@Override
	public void trackNavigation(List<String> path) {
		// For ["home", "Madrid"] the state is "home:Madrid".
		Analytics.trackState(TextUtils.join(":", path), null);
	}

	@Override
	public void trackAction(Map<String, String> data) {
		Analytics.trackAction(data.get("Action"), contextData(data));
	}

	@Override
	public void trackVideo(VideoEvent event, Map<String, String> data) {
		Analytics.trackAction(event.name(), contextData(data));
	}

	@Override
	public void pauseTracking() {
		Config.pauseCollectingLifecycleData();
	}

	@Override
	public void resumeTracking() {
		Config.collectLifecycleData();
	}
}
