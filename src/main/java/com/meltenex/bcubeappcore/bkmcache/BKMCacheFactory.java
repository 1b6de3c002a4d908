package com.meltenex.bcubeappcore.bkmcache;

import android.content.Context;

import java.util.HashMap;

/**
 * The caches by category: the content cache (downloaded data), the image cache, and any other
 * category. A category keeps the maximum number of items it was first given.
 */
public class BKMCacheFactory {

	private static final String CONTENT_CACHE = "content";
	private static final String IMAGE_CACHE = "image";
	private static final int DEFAULT_MAX_NUM_ITEMS = 500;
	private static final HashMap<String, Integer> sMaxNumItems = new HashMap<String, Integer>();

	public static BKMCache getContentCache(Context context) {
		return getCacheForCategory(context, CONTENT_CACHE);
	}

	public static BKMCache getImageCache(Context context) {
		return getCacheForCategory(context, IMAGE_CACHE);
	}

	public static BKMCache getCacheForCategory(Context context, String category, int maxNumItems) {
		synchronized (sMaxNumItems) {
			sMaxNumItems.put(category, maxNumItems);
		}
		return new BKMCache(context.getApplicationContext(), category, maxNumItems);
	}

	public static BKMCache getCacheForCategory(Context context, String category) {
		Integer maxNumItems;
		synchronized (sMaxNumItems) {
			maxNumItems = sMaxNumItems.get(category);
		}
		return new BKMCache(context.getApplicationContext(), category, maxNumItems == null ? DEFAULT_MAX_NUM_ITEMS : maxNumItems);
	}
}
