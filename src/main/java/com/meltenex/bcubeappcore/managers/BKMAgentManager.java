package com.meltenex.bcubeappcore.managers;

import java.util.HashMap;

/**
 * What the app registers by category: screen id to screen class, layout id to layout class,
 * service name to "Class#method". The last registration of an id wins.
 */
public class BKMAgentManager {

	public static final String BKM_AGENT_CATEGORY_SCREEN = "screen";
	public static final String BKM_AGENT_CATEGORY_LAYOUT = "layout";
	public static final String BKM_AGENT_CATEGORY_DATAMANAGER = "datamanager";

	private final HashMap<String, HashMap<String, String>> mAgents = new HashMap<String, HashMap<String, String>>();

	public synchronized void register(String category, String id, String value) {
		HashMap<String, String> agents = mAgents.get(category);
		if (agents == null) {
			agents = new HashMap<String, String>();
			mAgents.put(category, agents);
		}
		agents.put(id, value);
	}

	/** The value registered for the id, or null. */
	public synchronized String get(String category, String id) {
		HashMap<String, String> agents = mAgents.get(category);
		return agents == null ? null : agents.get(id);
	}
}
