/*
 * Fills the content, image and "minicache" caches from BKMCacheFactory, reads entries back after a
 * pause to see which ones survived, then checks purge and clean. The methods share no fields. Each
 * one gets the caches again from the factory, so its checks rely on the factory returning caches
 * that still hold what earlier methods stored. The methods also rely on running in the order
 * testa, testb, testy, testz, which their names follow alphabetically. The later methods need
 * testaCacheAddItems to have run first.
 */
package com.meltenex.bcubeappcore.test;

import android.test.AndroidTestCase;

import com.meltenex.bcubeappcore.bkmcache.BKMCache;
import com.meltenex.bcubeappcore.bkmcache.BKMCacheFactory;
import com.meltenex.bcubeappcore.bkmcache.BKMCacheItem;

public class BKMCacheTest extends AndroidTestCase{
	
	protected void setUp() throws Exception {
		super.setUp();
	}
	
	public void testaCacheAddItems(){
		
		// Content Cache
		BKMCache cacheForTest = BKMCacheFactory.getContentCache(getContext());
		// Each add below passes its own TTL, so the expectations in testbCacheGetItems are worked
		// out from those per-item values.
		cacheForTest.setDefaultTTL(10);
		int numElements = 25;
		int j;
		String contentString = "Data for content ";
		for (j = 0; j < numElements; j++){
			String strForTest = contentString + j;
			String idForTest = "content"  + j;
			// The TTL grows by 2 per item: item 0 gets 0, item 2 gets 4 and item 20 gets 40. After
			// the 5-second wait in testbCacheGetItems, the assertions expect items 0 and 2 to be
			// gone and item 20 to be present, which fits TTLs counted in seconds.
			int ttlForTest = j*2;
			cacheForTest.addItemWithString(strForTest, idForTest, ttlForTest);
		}	
		
		// Image Cache
		cacheForTest = BKMCacheFactory.getImageCache(getContext());
		cacheForTest.setDefaultTTL(15);
		numElements = 25;
		String imageString = "Data for image ";
		for (j = 0; j < numElements; j++){
			String strForTest = imageString + j;
			String idForTest = "image"  + j;
			// This uses the same TTL pattern as the content cache, so image0 (TTL 0), image2 (TTL
			// 4) and image20 (TTL 40) are expected to behave like their content counterparts.
			int ttlForTest = j*2;
			cacheForTest.addItemWithString(strForTest, idForTest, ttlForTest);
		}
		
		// Minicache (Cache configured in custom mode)
		cacheForTest = BKMCacheFactory.getCacheForCategory(getContext(), "minicache",20);
		cacheForTest.setDefaultTTL(27);
		// The limit of 80*2 = 160 is set right after the factory call that passes 20, before any
		// of the 25 entries is added, so it applies to every insertion below.
		cacheForTest.setMaxCacheSize(80*2);
		numElements = 25;
		String minicacheString = "Data for minicache ";
		for (j = 0; j < numElements; j++){
			String strForTest = minicacheString + j;
			String idForTest = "minicache"  + j;
			// Every minicache item gets the same infinite TTL. The later expectation that items 0 and
			// 15 are gone while 22 remains therefore cannot come from differing TTLs. It depends
			// on the limits and the insertion order.
			int ttlForTest = BKMCacheItem.TTL_INFINITE;
			cacheForTest.addItemWithString(strForTest, idForTest, ttlForTest);
		}
	
		
	}
	
	public void testbCacheGetItems(){
		// This section waits 5 seconds to ensure resource expiration 
		try {
			// The interrupt is swallowed. An interrupted sleep shortens the wait, and the TTL 4
			// item may then still be present when it is checked.
			Thread.sleep(5000L);
		} catch (InterruptedException e) {
		}
		// Content Cache
		BKMCache cacheForTest = BKMCacheFactory.getContentCache(getContext());
		String wrongResource = cacheForTest.getItemStringWithId("content0");
		String validResource = cacheForTest.getItemStringWithId("content2");
		String okResource = cacheForTest.getItemStringWithId("content20");
		
		// Image Cache
		cacheForTest = BKMCacheFactory.getImageCache(getContext());
		String wrongResourceImage = cacheForTest.getItemStringWithId("image0");
		String validResourceImage = cacheForTest.getItemStringWithId("image2");
		String okResourceImage = cacheForTest.getItemStringWithId("image20");
		
		// Minicache (Cache configured in custom mode)
		cacheForTest = BKMCacheFactory.getCacheForCategory(getContext(), "minicache");
		String wrongResourceMinicache = cacheForTest.getItemStringWithId("minicache0");
		String validResourceMinicache = cacheForTest.getItemStringWithId("minicache15");
		String okResourceMinicache = cacheForTest.getItemStringWithId("minicache22");
		
		// ----------------------------- EVALUATE RESULTS -------------------------------------------------
		// Content Cache
		assertTrue("Content 0 must be invalid", wrongResource == null);
		assertTrue("Content 2 must be invalid", validResource == null);
		assertTrue("Content 20 must be valid", okResource != null);
		
		// Image Cache
		assertTrue("Image 0 must be invalid", wrongResourceImage == null);
		assertTrue("Image 2 must be invalid", validResourceImage == null);
		assertTrue("Image 20 must be valid", okResourceImage != null);
		
		// Minicache (Cache configured in custom mode)
		assertTrue("Minicache Item 0 must be invalid", wrongResourceMinicache == null);
		assertTrue("Minicache Item 15 must be invalid", validResourceMinicache == null);
		assertTrue("Minicache Item 22 must be valid", okResourceMinicache != null);
	}
	
	public void testyCachePurge(){
		// Content Cache
		BKMCache cacheForTest = BKMCacheFactory.getContentCache(getContext());
		// Image Cache
		BKMCache imgCache = BKMCacheFactory.getImageCache(getContext());
		
		// Before purge
		int contentBeforeSize = cacheForTest.getNumItems();
		int imgBeforeSize = imgCache.getNumItems();
		long contentBeforeMemory = cacheForTest.getBytesSize();
		long imgBeforeMemory = imgCache.getBytesSize();
		
		// Purge
		cacheForTest.purge();
		imgCache.purge();
		
		// After purge
		int contentAfterSize = cacheForTest.getNumItems();
		int imgAfterSize = imgCache.getNumItems();
		long contentAfterMemory = cacheForTest.getBytesSize();
		long imgAfterMemory = imgCache.getBytesSize();
		
		// ----------------------------- EVALUATE RESULTS -----------------------------------
		assertTrue("Content cache doesn't purge", contentBeforeSize>contentAfterSize && contentBeforeMemory>contentAfterMemory);
		assertTrue("Image cache doesn't purge", imgBeforeSize>imgAfterSize && imgBeforeMemory>imgAfterMemory);
	}
	
	public void testzCacheClean(){
		// Content Cache
		BKMCache cacheForTest = BKMCacheFactory.getContentCache(getContext());
		// Image Cache
		BKMCache imgCache = BKMCacheFactory.getImageCache(getContext());
		// Minicache
		BKMCache minicache = BKMCacheFactory.getCacheForCategory(getContext(), "minicache");
		
		// Clean
		cacheForTest.clean();
		imgCache.clean();
		minicache.clean();
		
		// After clean
		int contentAfterSize = cacheForTest.getNumItems();
		int imgAfterSize = imgCache.getNumItems();
		int miniAfterSize = minicache.getNumItems();
		long contentAfterMemory = cacheForTest.getBytesSize();
		long imgAfterMemory = imgCache.getBytesSize();
		long miniAfterMemory = minicache.getBytesSize();
		
		// ----------------------------- EVALUATE RESULTS -----------------------------------
		
		assertTrue("Content cache isn't clean", contentAfterSize == 0 && contentAfterMemory == 0);
		assertTrue("Image cache isn't clean", imgAfterSize == 0 && imgAfterMemory == 0);
		assertTrue("mini cache isn't clean", miniAfterSize == 0 && miniAfterMemory == 0);
	}
	
	

}
