package com.meltenex.bcubeappcore.bkmcache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Decides which items of a cache can go: expired ones first, then those closest to expiring.
 * Items that never expire come last, and items with the same remaining time keep their order.
 */
public class BKMCacheTTLPolicy {

	private int mMaxNumItems;

	/**
	 * @param maxNumItems how many items the cache that uses this policy may hold
	 */
	public BKMCacheTTLPolicy(int maxNumItems) {
		mMaxNumItems = maxNumItems;
	}

	public int getMaxNumItems() {
		return mMaxNumItems;
	}

	private static long now() {
		return new Date().getTime() / 1000;
	}

	private static long remainingTime(BKMCacheItem item, long now) {
		if (item.ttl == BKMCacheItem.TTL_INFINITE) {
			return Long.MAX_VALUE;
		}
		return item.creationDate + item.ttl - now;
	}

	public boolean isValidCacheItem(BKMCacheItem item) {
		return remainingTime(item, now()) > 0;
	}

	public ArrayList<BKMCacheItem> getDiscardableItems(ArrayList<BKMCacheItem> items) {
		ArrayList<BKMCacheItem> result = new ArrayList<BKMCacheItem>();
		for (BKMCacheItem item : items) {
			if (!isValidCacheItem(item)) {
				result.add(item);
			}
		}
		return result;
	}

	private ArrayList<BKMCacheItem> sortedByRemainingTime(ArrayList<BKMCacheItem> items) {
		final long now = now();
		ArrayList<BKMCacheItem> sorted = new ArrayList<BKMCacheItem>(items);
		// Collections.sort is stable, so items with the same remaining time keep their order.
		Collections.sort(sorted, new Comparator<BKMCacheItem>() {
			public int compare(BKMCacheItem a, BKMCacheItem b) {
				return Long.compare(remainingTime(a, now), remainingTime(b, now));
			}
		});
		return sorted;
	}

	public ArrayList<BKMCacheItem> getDiscardableItemsTillNumItems(ArrayList<BKMCacheItem> items, int numItems) {
		ArrayList<BKMCacheItem> sorted = sortedByRemainingTime(items);
		return new ArrayList<BKMCacheItem>(sorted.subList(0, Math.min(numItems, sorted.size())));
	}

	public ArrayList<BKMCacheItem> getDiscardableItemsTillSize(ArrayList<BKMCacheItem> items, long bytes) {
		ArrayList<BKMCacheItem> result = new ArrayList<BKMCacheItem>();
		long freed = 0;
		for (BKMCacheItem item : sortedByRemainingTime(items)) {
			if (freed >= bytes) {
				break;
			}
			result.add(item);
			freed += item.size;
		}
		return result;
	}
}
