package com.meltenex.bcubeappcore.managers;

import com.meltenex.bcubeappcore.bkmlog.BKMLog;

import java.util.HashMap;

/**
 * Runs the data services the app registers as "Class#method": get(service, params) creates the
 * class and calls its method with the params map, on the calling thread, and returns what it
 * returns; null when nothing is registered or the call fails.
 */
public class BKMDataManager {

	public static String BKM_DM_PARAM_SIGNATURE = "signature";
	public static String BKM_DM_PARAM_APP_ID = "appId";

	public Object get(String serviceName, HashMap<String, String> params) {
		String target = BKMApplicationManager.getInstance().getAgentManager().get(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, serviceName);
		if (target == null) {
			BKMLog.logD("No data service " + serviceName);
			return null;
		}
		String[] classAndMethod = target.split("#");
		try {
			Object service = Class.forName(classAndMethod[0]).newInstance();
			return service.getClass().getMethod(classAndMethod[1], HashMap.class).invoke(service, params);
		} catch (Exception e) {
			BKMLog.logE("Data service " + serviceName + " failed: " + e);
			return null;
		}
	}

	/** The framework's own ads configuration for a section: it has none. */
	public String getAdsSectionInformation(HashMap<String, String> params) {
		return null;
	}
}
