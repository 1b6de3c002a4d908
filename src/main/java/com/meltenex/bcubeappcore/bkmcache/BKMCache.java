package com.meltenex.bcubeappcore.bkmcache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;

/**
 * A named cache: its state (ids, sizes, dates, settings), its storage (the bytes) and its TTL
 * policy (what goes first when it grows past its maximum size or number of items). Expired
 * items are not returned; purge removes them all, clean removes everything.
 */
public class BKMCache {

	private BKMCacheState mState;
	private BKMCacheStorage mStorage;
	private BKMCacheTTLPolicy mPolicy;

	BKMCache(Context context, String category, int maxNumItems) {
		mState = new BKMCacheState(context, category);
		mStorage = new BKMCacheStorage(category, context);
		mPolicy = new BKMCacheTTLPolicy(maxNumItems);
	}

	public void setDefaultTTL(int ttl) {
		mState.setDefaultTTL(ttl);
	}

	public int getDefaultTTL() {
		return mState.getDefaultTTL();
	}

	public void setMaxCacheSize(long maxCacheSize) {
		mState.setMaxCacheSize(maxCacheSize);
	}

	public void addItemWithString(String data, String itemID, int ttl) {
		BKMCacheItem item = new BKMCacheItem();
		item.itemID = itemID;
		item.size = data.getBytes(java.nio.charset.Charset.forName("UTF-8")).length;
		item.creationDate = new Date().getTime() / 1000;
		item.ttl = ttl;
		if (mStorage.storeStringItem(item, data)) {
			mState.storeCacheItem(item);
			discardOverLimits();
		}
	}

	private void discardOverLimits() {
		long excessBytes = mState.getBytesSize() - mState.getMaxCacheSize();
		if (excessBytes > 0) {
			removeItems(mPolicy.getDiscardableItemsTillSize(mState.getItems(), excessBytes));
		}
		int excessItems = mState.getNumItems() - mPolicy.getMaxNumItems();
		if (excessItems > 0) {
			removeItems(mPolicy.getDiscardableItemsTillNumItems(mState.getItems(), excessItems));
		}
	}

	private void removeItems(ArrayList<BKMCacheItem> items) {
		for (BKMCacheItem item : items) {
			mState.removeItem(item);
			mStorage.removeItem(item);
		}
	}

	/** The item's text, or null when it is missing or expired (an expired item is removed). */
	public String getItemStringWithId(String itemID) {
		BKMCacheItem item = mState.getCacheItem(itemID);
		if (item == null) {
			return null;
		}
		if (!mPolicy.isValidCacheItem(item)) {
			ArrayList<BKMCacheItem> expired = new ArrayList<BKMCacheItem>();
			expired.add(item);
			removeItems(expired);
			return null;
		}
		return mStorage.getStringItem(item);
	}

	public int getNumItems() {
		return mState.getNumItems();
	}

	public long getBytesSize() {
		return mState.getBytesSize();
	}

	public void purge() {
		removeItems(mPolicy.getDiscardableItems(mState.getItems()));
	}

	public void clean() {
		mState.cleanCache();
		mStorage.clean();
	}
}
