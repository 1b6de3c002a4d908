/*
 * Passes page views and selected action data to the BlueKai SDK. configure creates the SDK
 * instance from an activity, a site id and an origin. The tracking methods then fetch it with the
 * no-argument getInstance and send nothing while that returns null. Only one BlueKaiTracker is
 * made per process.
 */
package es.veldevik.tracking;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bluekai.sdk.BlueKai;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BlueKai: the pages seen and the "__bk_" phints of actions.
 */
public class BlueKaiTracker extends Tracker {

	private static final String PHINT_PREFIX = "__bk_";
	private static BlueKaiTracker sInstance;

	public static synchronized BlueKaiTracker sharedInstance(Context context) {
		if (sInstance == null) {
			sInstance = new BlueKaiTracker();
		}
		return sInstance;
	}

	public void configure(Activity activity, String siteId, String origin) {
		BlueKai.getInstance(activity, siteId, origin);
	}

	@Override
	public void trackNavigation(List<String> path) {
		if (BlueKai.getInstance() != null) {
			BlueKai.getInstance().put(Collections.singletonMap("page", TextUtils.join("/", path)));
		}
	}

	@Override
	public void trackAction(Map<String, String> data) {
		// Only keys starting with the prefix are sent, unchanged: {"Action": "share", "__bk_city":
		// "Madrid"} sends just {"__bk_city": "Madrid"}, and a map with no such key sends nothing.
		HashMap<String, String> phints = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			if (entry.getKey().startsWith(PHINT_PREFIX)) {
				phints.put(entry.getKey(), entry.getValue());
			}
		}
		if (!phints.isEmpty() && BlueKai.getInstance() != null) {
			BlueKai.getInstance().put(phints);
		}
	}
}
