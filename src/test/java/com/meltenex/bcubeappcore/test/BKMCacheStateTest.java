/*
 * Instrumented tests for BKMCacheState, run against the test context under the names cache1 and
 * cache2. setUp rebuilds five sample items, with creation times in seconds, and sets a maximum
 * size and default TTL on both states. The expected counts assume each state starts empty; the
 * cleanCache calls in testcCleanDatabase and testzCleanAndExit provide that. testeStressRemove
 * works on whatever the stress insert left behind.
 */
package com.meltenex.bcubeappcore.test;

import android.test.AndroidTestCase;

import com.meltenex.bcubeappcore.bkmcache.BKMCacheItem;
import com.meltenex.bcubeappcore.bkmcache.BKMCacheState;

import java.util.ArrayList;
import java.util.Date;

public class BKMCacheStateTest extends AndroidTestCase {

	private BKMCacheItem item1 = null;
	private BKMCacheItem item2 = null;
	private BKMCacheItem item3 = null;
	private BKMCacheItem item4 = null;
	private BKMCacheItem item5 = null;

	ArrayList<BKMCacheItem> items = new ArrayList<BKMCacheItem>();

	private BKMCacheState cache1 = null;
	private BKMCacheState cache2 = null;

	protected void setUp() throws Exception {
		super.setUp();
		Date currentDate = new Date();
		// get current time in seconds
		long timeInSecs = currentDate.getTime() / 1000;

		item1 = new BKMCacheItem();
		item1.creationDate = timeInSecs;
		item1.size = 30;
		item1.ttl = 50;
		item1.itemID = "item1";

		item2 = new BKMCacheItem();
		// item2 is 5000 s old but has TTL_INFINITE, so its age alone should not make it stale.
		item2.creationDate = timeInSecs - 5000;
		item2.size = 40;
		item2.ttl = BKMCacheItem.TTL_INFINITE;
		item2.itemID = "item2";

		item3 = new BKMCacheItem();
		item3.creationDate = timeInSecs - 30;
		item3.size = 50;
		item3.ttl = 20;
		item3.itemID = "item3";

		item4 = new BKMCacheItem();
		item4.creationDate = timeInSecs - 30;
		item4.size = 60;
		item4.ttl = 50;
		item4.itemID = "item4";

		item5 = new BKMCacheItem();
		item5.creationDate = timeInSecs - 1500;
		item5.size = 120;
		item5.ttl = 50;
		item5.itemID = "item5";

		items.add(item1);
		items.add(item2);
		items.add(item3);
		items.add(item4);
		items.add(item5);

		// create both cache states

		cache1 = new BKMCacheState(this.getContext(), "cache1");
		cache2 = new BKMCacheState(this.getContext(), "cache2");

		// 1024 * 1024 * 3 is 3,145,728 bytes for cache1, and the same pattern gives 7,340,032
		// bytes for cache2.
		cache1.setMaxCacheSize(1024 * 1024 * 3);
		cache1.setDefaultTTL(234);

		cache2.setMaxCacheSize(1024 * 1024 * 7);
		cache2.setDefaultTTL(345);

	}

	
	public void testaCreateDatabase () {
		BKMCacheState newCache1 = new BKMCacheState(this.getContext(), "cache1");
		BKMCacheState newCache2 = new BKMCacheState(this.getContext(), "cache2");

		newCache1.setMaxCacheSize(1024 * 1024 * 3);
		newCache1.setDefaultTTL(234);

		newCache2.setMaxCacheSize(1024 * 1024 * 7);
		newCache2.setDefaultTTL(345);
		
		// The asserts read the sizes set on the setUp instances cache1 and cache2, not on the
		// freshly opened newCache1 and newCache2.
		assertTrue("Not max size equals (cache1)", 1024 * 1024 * 3 == cache1.getMaxCacheSize());
		assertTrue("Not max size equals (cache2)", 1024 * 1024 * 7 == cache2.getMaxCacheSize());
	}
	
	
	public void testbInsertElement() {

		cache1.storeCacheItem(item1);
		cache1.storeCacheItem(item2);

		cache2.storeCacheItem(item3);
		// Storing item3 twice is deliberate: cache2 must end with one item of 50 bytes. A repeated
		// itemID must neither add a second entry nor double the byte count.
		cache2.storeCacheItem(item3);

		// gets items
		ArrayList<BKMCacheItem> itemsCache1 = cache1.getItems();
		ArrayList<BKMCacheItem> itemsCache2 = cache2.getItems();

		assertTrue("It must be two items in state1", itemsCache1.size() == 2);
		assertTrue("It must be two items in state2", itemsCache2.size() == 1);

		assertTrue("Size not match", cache1.getBytesSize() == (item1.size + item2.size));
		assertTrue("Size not match", cache2.getBytesSize() == (item3.size));

	}

	public void testcCleanDatabase() {
		// clean databases

		cache1.cleanCache();
		cache2.cleanCache();

		// gets items
		ArrayList<BKMCacheItem> itemsCache1 = cache1.getItems();
		ArrayList<BKMCacheItem> itemsCache2 = cache2.getItems();

		assertTrue("It must be two items in state1", itemsCache1.size() == 0);
		assertTrue("It must be two items in state2", itemsCache2.size() == 0);

		// After cleanCache, the item list, the byte counter and the item counter must all read
		// zero.
		assertTrue (cache1.getBytesSize() == 0);
		assertTrue (cache1.getNumItems() == 0);
		assertTrue (cache2.getBytesSize() == 0);
		assertTrue (cache2.getNumItems() == 0);

	}

	
	public void testdStressInsert () {
		ArrayList<BKMCacheItem> listOfItems = new ArrayList<BKMCacheItem> ();
		Date currentDate = new Date();
		// get current time in seconds
		long timeInSecs = currentDate.getTime() / 1000;
		
		// Indexes 5 to 104 give 100 items named item5 to item104 of 30 bytes each, so the expected
		// byte size is 100 * 30 = 3000.
		for (int index = 5;index < 105;index++) {
			BKMCacheItem item = new BKMCacheItem();
			item.creationDate = timeInSecs;
			item.size = 30;
			item.ttl = 50;
			item.itemID = "item"+index;
			listOfItems.add(item);
		}
		
		cache2.storeCacheItems(listOfItems);
		
		assertTrue("It must be two items in state2", cache2.getNumItems() == 100);

		assertTrue ("It must be two items in state2", cache2.getBytesSize()== 100* 30);
		
		// test exist item
		BKMCacheItem itemAux = new BKMCacheItem();
		// Only itemID is set on itemAux, so existsCacheItem is expected to find an item by its ID
		// alone.
		itemAux.itemID = "item5";
		assertTrue("item5 must exists", cache2.existsCacheItem(itemAux)== true);
		itemAux.itemID = "item17";
		assertTrue("item17 must exists", cache2.existsCacheItem(itemAux)== true);
		itemAux.itemID = "item92";
		assertTrue("item92 must exists", cache2.existsCacheItem(itemAux)== true);
		
	}
	
	
	public void testeStressRemove () {
		// remove every item
		ArrayList<BKMCacheItem> itemsCache2 = cache2.getItems();
		// Removes every item read back from cache2, such as the 100 from the stress insert, and
		// expects the counters to drop to zero.
		for (BKMCacheItem item : itemsCache2) {
			cache2.removeItem(item);
		}
		assertTrue (cache2.getBytesSize() == 0);
		assertTrue (cache2.getNumItems() == 0);
		assertTrue (cache2.getItems().size()== 0);
		
	}
	
	
	
	
	
	public void testzCleanAndExit () {
		
		cache1.cleanCache();
		cache2.cleanCache();
		
	}

}
