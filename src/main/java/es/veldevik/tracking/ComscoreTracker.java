/*
 * Reports page views and foreground changes to comScore's Analytics statics. The one instance per
 * process keeps the application context of its first caller, and configure starts the SDK with
 * that context and the publisher values.
 */
package es.veldevik.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.comscore.Analytics;

import java.util.Collections;
import java.util.List;

/**
 * comScore: page views, and the app going to the foreground or background.
 */
public class ComscoreTracker extends Tracker {

	private static ComscoreTracker sInstance;
	private final Context mContext;

	private ComscoreTracker(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized ComscoreTracker sharedInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ComscoreTracker(context);
		}
		return sInstance;
	}

	public void configure(String c2, String publisherSecret, String appName) {
		Analytics.start(mContext, c2, publisherSecret, appName);
	}

	@Override
	public void trackNavigation(List<String> path) {
		// Parts are joined with dots, so ["home", "Madrid"] is reported as the view named
		// "home.Madrid".
		Analytics.notifyViewEvent(Collections.singletonMap("name", TextUtils.join(".", path)));
	}

	@Override
	public void pauseTracking() {
		Analytics.notifyExitForeground();
	}

	@Override
	public void resumeTracking() {
		Analytics.notifyEnterForeground();
	}
}
