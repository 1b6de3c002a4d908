/*
 * Plain JUnit tests for BKMCacheTTLPolicy, built with the argument 20. They use five items whose
 * ages and TTLs are fixed relative to the current second in setUp. The tests check single-item
 * validity and the list of expired items. They also check the order and count returned when asking
 * for items to discard up to an item count or a byte total. Tests that reorder take a copy of the
 * fixture list and compare results by identity, so the item objects built in setUp are expected
 * back.
 */
package com.meltenex.bcubeappcore.test;

import com.meltenex.bcubeappcore.bkmcache.BKMCacheItem;
import com.meltenex.bcubeappcore.bkmcache.BKMCacheTTLPolicy;

import java.util.ArrayList;
import java.util.Date;

import junit.framework.TestCase;

public class BKMCacheTTLPolicyTest extends TestCase {

	private BKMCacheItem item1 = null;
	private BKMCacheItem item2 = null;
	private BKMCacheItem item3 = null;
	private BKMCacheItem item4 = null;
	private BKMCacheItem item5 = null;
	
	ArrayList<BKMCacheItem> items = new ArrayList<BKMCacheItem> ();
	
	private BKMCacheTTLPolicy policy = null;
	
	protected void setUp() throws Exception {
    	super.setUp();
    	Date currentDate = new Date();
    	// get current time in seconds
    	long timeInSecs = currentDate.getTime() / 1000;
    	
    	item1 = new BKMCacheItem ();
    	item1.creationDate = timeInSecs;
    	item1.size = 30;
    	item1.ttl = 50;
    	item1.itemID = "item1";
    	
    	item2 = new BKMCacheItem ();
    	item2.creationDate = timeInSecs - 5000;
    	item2.size = 40;
    	item2.ttl = BKMCacheItem.TTL_INFINITE;
    	item2.itemID = "item2";

    	item3 = new BKMCacheItem ();
    	item3.creationDate = timeInSecs - 30;
    	item3.size = 50;
    	item3.ttl = 20;
    	item3.itemID = "item3";

    	item4 = new BKMCacheItem ();
    	item4.creationDate = timeInSecs - 30;
    	item4.size = 60;
    	item4.ttl = 50;
    	item4.itemID = "item4";

    	item5 = new BKMCacheItem ();
    	item5.creationDate = timeInSecs - 1500;
    	item5.size = 120;
    	item5.ttl = 50;
    	item5.itemID = "item5";

    	items.add(item1);
    	items.add(item2);
    	items.add(item3);
    	items.add(item4);
    	items.add(item5);
    	
    	// Expectations below at the time of setUp: item1 age 0 of ttl 50, item2 never
    	// expires, item3 age 30 of ttl 20 expired, item4 age 30 of ttl 50, item5 age 1500 of ttl
    	// 50 expired.
    	policy = new BKMCacheTTLPolicy(20);

	}
	

	
	public void testIsValidItem () {
		
    	// Remaining life is creationDate + ttl - now: item1 +50 s, item3 -10 s, item4 +20 s and
    	// item5 -1450 s, while item2 never expires. So only item3 and item5 fail.
    	assertTrue ("item1 must be valid", policy.isValidCacheItem(item1) == true);
    	assertTrue ("item2 must be valid (infinite)", policy.isValidCacheItem(item2) == true);
    	assertTrue ("item3 must be invalid", policy.isValidCacheItem(item3) == false);
    	assertTrue ("item4 must be valid", policy.isValidCacheItem(item4) == true);
    	assertTrue ("item5 must be invalid", policy.isValidCacheItem(item5) == false);
    	
	}
	
	public void testGetAllInvalid () {
		ArrayList<BKMCacheItem> list = policy.getDiscardableItems(items);
		
		assertTrue ("Only two items must be invalid", list.size() == 2);
		// The expected positions follow the fixture list order, in which item3 is added before
		// item5. They do not follow how long each item has been expired.
		assertTrue ("Item3 is invalid", list.get(0) == item3);
		assertTrue ("Item5 is invalid", list.get(1) == item5);
		
		
		
	}
	
	public void testGetInvalidUntilItems () {
		// clone() gives a shallow copy. The policy gets its own list, but the elements are the
		// same objects, which is why == and contains() can identify them.
		ArrayList<BKMCacheItem> list = (ArrayList<BKMCacheItem>) items.clone();
		ArrayList<BKMCacheItem> result = policy.getDiscardableItemsTillNumItems(list, 3);
		assertTrue ("It must be three items to be discarded",result.size() == 3);
		assertTrue ("Item5 must exists to discard (invalid)",result.contains(item5));
		assertTrue ("Item3 must exists to discard (invalid)",result.contains(item3));
		assertTrue ("Item4 must exists to discard (valid but near expire)",result.contains(item4));
		// The expected order runs from most overdue to longest remaining life: item5 (-1450 s),
		// item3 (-10 s), then item4 (+20 s) as the valid item closest to expiry. item1 (+50 s) and
		// item2 (infinite) are left out.
		assertTrue ("Item located at 0 must be item 5",result.get(0) == item5);
		assertTrue ("Item located at 0 must be item 3",result.get(1) == item3);
		assertTrue ("Item located at 0 must be item 4",result.get(2) == item4);
		
	}
	
	public void testGetInvalidUntilItems2 () {
		ArrayList<BKMCacheItem> list = (ArrayList<BKMCacheItem>) items.clone();
		// Asking for one item is expected to yield only the most overdue, item5.
		ArrayList<BKMCacheItem> result = policy.getDiscardableItemsTillNumItems(list, 1);
		assertTrue ("It must be three items to be discarded",result.size() == 1);
		assertTrue ("Item5 must exists to discard (invalid)",result.contains(item5));
		
	}
	
	
	public void testGetInvalidUntilItems3 () {
		// All items must be discarded
		ArrayList<BKMCacheItem> list = (ArrayList<BKMCacheItem>) items.clone();
		// Asking for 8 items from a list of 5 is expected to return all five, with the
		// never-expiring item2 last.
		ArrayList<BKMCacheItem> result = policy.getDiscardableItemsTillNumItems(list, 8);
		assertTrue ("It must be three items to be discarded",result.size() == 5);
		assertTrue ("Item5 must exists to discard",result.contains(item5));
		assertTrue ("Item3 must exists to discard",result.contains(item3));
		assertTrue ("Item4 must exists to discard",result.contains(item4));
		assertTrue ("Item1 must exists to discard",result.contains(item1));
		assertTrue ("Item2 must exists to discard",result.contains(item2));
		assertTrue ("Item located at 0 must be item 5",result.get(0) == item5);
		assertTrue ("Item located at 0 must be item 3",result.get(1) == item3);
		assertTrue ("Item located at 0 must be item 4",result.get(2) == item4);
		assertTrue ("Item located at 0 must be item 1",result.get(3) == item1);
		assertTrue ("Item located at 0 must be item 2",result.get(4) == item2);
		
	}

	
	public void testGetInvalidUntilBytes () {
		ArrayList<BKMCacheItem> list = (ArrayList<BKMCacheItem>) items.clone();
		// The byte targets follow the same discard order. item5 alone is 120 bytes, already at
		// least the 60 asked for, so one item is enough.
		ArrayList<BKMCacheItem> result = policy.getDiscardableItemsTillSize(list, 60);
		assertTrue ("It must be three items to be discarded",result.size() == 1);
		assertTrue ("Item5 must exists to discard (invalid)",result.contains(item5));
		
	}
	
	
	public void testGetInvalidUntilBytes2 () {
		ArrayList<BKMCacheItem> list = (ArrayList<BKMCacheItem>) items.clone();
		// item5 at 120 plus item3 at 50 makes 170, below 200. Adding item4's 60 reaches 230, so
		// three items are expected.
		ArrayList<BKMCacheItem> result = policy.getDiscardableItemsTillSize(list, 200);
		assertTrue ("It must be three items to be discarded",result.size() == 3);
		assertTrue ("Item5 must exists to discard (invalid)",result.contains(item5));
		assertTrue ("Item3 must exists to discard (invalid)",result.contains(item3));
		assertTrue ("Item4 must exists to discard (invalid)",result.contains(item4));
		
	}
	
	
	public void testGetInvalidUntilBytes3 () {
		ArrayList<BKMCacheItem> list = (ArrayList<BKMCacheItem>) items.clone();
		// All five items total 120 + 50 + 60 + 30 + 40 = 300, short of 500, so every item is
		// expected back.
		ArrayList<BKMCacheItem> result = policy.getDiscardableItemsTillSize(list, 500);
		assertTrue ("It must be three items to be discarded",result.size() == 5);
		assertTrue ("Item5 must exists to discard (invalid)",result.contains(item5));
		assertTrue ("Item3 must exists to discard (invalid)",result.contains(item3));
		assertTrue ("Item4 must exists to discard (invalid)",result.contains(item4));
		assertTrue ("Item1 must exists to discard (invalid)",result.contains(item1));
		assertTrue ("Item2 must exists to discard (invalid)",result.contains(item2));
		
	}

}
