package com.meltenex.bcubeappcore.bkmcache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * What a named cache holds, in insertion order, and its settings (maximum size in bytes, default
 * TTL). It is kept in preferences, so every instance with the same name sees the same state.
 */
public class BKMCacheState {

	private static final String PREFERENCES_PREFIX = "BKMCacheState.";
	private static final String KEY_ITEMS = "items";
	private static final String KEY_MAX_SIZE = "maxCacheSize";
	private static final String KEY_DEFAULT_TTL = "defaultTTL";
	private static final long DEFAULT_MAX_CACHE_SIZE = 10 * 1024 * 1024;
	private static final int DEFAULT_TTL = 300;
	// Instances with the same name share one preferences file.
	private static final Object LOCK = new Object();

	private SharedPreferences mPreferences;
	private Gson mGson = new Gson();

	public BKMCacheState(Context context, String name) {
		mPreferences = context.getSharedPreferences(PREFERENCES_PREFIX + name, Context.MODE_PRIVATE);
	}

	public void setMaxCacheSize(long maxCacheSize) {
		mPreferences.edit().putLong(KEY_MAX_SIZE, maxCacheSize).commit();
	}

	public long getMaxCacheSize() {
		return mPreferences.getLong(KEY_MAX_SIZE, DEFAULT_MAX_CACHE_SIZE);
	}

	public void setDefaultTTL(int ttl) {
		mPreferences.edit().putInt(KEY_DEFAULT_TTL, ttl).commit();
	}

	public int getDefaultTTL() {
		return mPreferences.getInt(KEY_DEFAULT_TTL, DEFAULT_TTL);
	}

	/** A copy of the items, oldest first. */
	public ArrayList<BKMCacheItem> getItems() {
		synchronized (LOCK) {
			String json = mPreferences.getString(KEY_ITEMS, null);
			if (json == null) {
				return new ArrayList<BKMCacheItem>();
			}
			return mGson.fromJson(json, new TypeToken<ArrayList<BKMCacheItem>>(){}.getType());
		}
	}

	private void saveItems(ArrayList<BKMCacheItem> items) {
		mPreferences.edit().putString(KEY_ITEMS, mGson.toJson(items)).commit();
	}

	private static int indexOf(ArrayList<BKMCacheItem> items, String itemID) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).itemID.equals(itemID)) {
				return i;
			}
		}
		return -1;
	}

	/** The stored item with this item's id, or null. */
	public BKMCacheItem getCacheItem(String itemID) {
		ArrayList<BKMCacheItem> items = getItems();
		int index = indexOf(items, itemID);
		return index < 0 ? null : items.get(index);
	}

	public boolean existsCacheItem(BKMCacheItem item) {
		return getCacheItem(item.itemID) != null;
	}

	public void storeCacheItem(BKMCacheItem item) {
		ArrayList<BKMCacheItem> list = new ArrayList<BKMCacheItem>();
		list.add(item);
		storeCacheItems(list);
	}

	/** Stores the items; an item whose id is already there replaces the stored one in place. */
	public void storeCacheItems(ArrayList<BKMCacheItem> newItems) {
		synchronized (LOCK) {
			ArrayList<BKMCacheItem> items = getItems();
			for (BKMCacheItem item : newItems) {
				int index = indexOf(items, item.itemID);
				if (index < 0) {
					items.add(item);
				} else {
					items.set(index, item);
				}
			}
			saveItems(items);
		}
	}

	public void removeItem(BKMCacheItem item) {
		synchronized (LOCK) {
			ArrayList<BKMCacheItem> items = getItems();
			int index = indexOf(items, item.itemID);
			if (index >= 0) {
				items.remove(index);
				saveItems(items);
			}
		}
	}

	public void cleanCache() {
		synchronized (LOCK) {
			mPreferences.edit().remove(KEY_ITEMS).commit();
		}
	}

	public int getNumItems() {
		return getItems().size();
	}

	public long getBytesSize() {
		long size = 0;
		for (BKMCacheItem item : getItems()) {
			size += item.size;
		}
		return size;
	}
}
