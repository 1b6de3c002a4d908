/*
 * Instrumented tests for BKMCacheStorage, which stores item content as streams or strings under
 * the storage names cache1 and cache2. setUp builds the same five sample items, two short strings
 * and a Bitmap downloaded over the network, so every test needs network access. testaStoreItem
 * writes item1 and item2 as text to the first storage and item3 as PNG bytes to the second.
 * testxGetItem reads them back, testyRemoveItem deletes item2 and testzClean empties both
 * storages. The later tests expect the data stored by the earlier ones.
 */
package com.meltenex.bcubeappcore.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.test.AndroidTestCase;

import com.meltenex.bcubeappcore.bkmcache.BKMCacheItem;
import com.meltenex.bcubeappcore.bkmcache.BKMCacheStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class BKMCacheStorageTest extends AndroidTestCase {
	private BKMCacheItem item1 = null;
	private BKMCacheItem item2 = null;
	private BKMCacheItem item3 = null;
	private BKMCacheItem item4 = null;
	private BKMCacheItem item5 = null;

	ArrayList<BKMCacheItem> items = new ArrayList<BKMCacheItem>();

	private BKMCacheStorage firstStorage = null;
	private BKMCacheStorage secondStorage = null;
	
	private String firstText = null;
	private String secondText = null; 
	private Bitmap sampleImage = null;  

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

		// create both storages
		Context context = this.getContext();
		firstStorage = new BKMCacheStorage ("cache1", context);
		secondStorage = new BKMCacheStorage ("cache2", context);

		// create string to store
		firstText = "data 1";
		secondText = "data 2";
		// create image to store
		URL url = new URL("http://images.example/files/sample-image.jpg");
		// The image is fetched on every setUp, even for tests that never use it. decodeStream
		// returns null when the bytes are not an image.
		InputStream imageStream = url.openConnection().getInputStream();
		sampleImage = BitmapFactory.decodeStream(imageStream);
		imageStream.close();
	}
	
	/**
	 * Compares two bitmaps by their raw pixel bytes. Each buffer is sized height * rowBytes, the
	 * full pixel storage, so copyPixelsToBuffer fits into it. Bitmaps of different sizes give
	 * arrays of different lengths and so compare false.
	 */
	private boolean equals( Bitmap img1, Bitmap img2 ) {
		ByteBuffer buf1 = ByteBuffer.allocate(img1.getHeight() *img1.getRowBytes());
		img1.copyPixelsToBuffer(buf1);
		
		ByteBuffer buf2 = ByteBuffer.allocate(img2.getHeight() *img2.getRowBytes());
		img2.copyPixelsToBuffer(buf2);
		return Arrays.equals( buf1.array(), buf2.array() );
	}
	
	
	public void testaStoreItem () {

		
		boolean isStored;
		try {
			// item1 goes through the generic stream path and item2 through storeStringItem, so
			// both write routes are covered; both are later read back with getStringItem.
			InputStream inputStream = new ByteArrayInputStream(firstText.getBytes("UTF-8"));
			isStored = firstStorage.storeItem (item1,inputStream);
		} catch (UnsupportedEncodingException e) {
			isStored = false;
			assertTrue("It couldn't possible to create stream with string1 and save it",false);
		}
		
		boolean isStored2 = firstStorage.storeStringItem (item2, secondText);
		
		// create image stream to convert first
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument 0, so decoding the stored bytes should
		// yield the same pixels as sampleImage. testxGetItem checks this.
		sampleImage.compress(Bitmap.CompressFormat.PNG, 0, stream);
		byte[] byteArray = stream.toByteArray();
		InputStream inputStream = new ByteArrayInputStream(byteArray);
		
		boolean isStored3 = secondStorage.storeItem(item3, inputStream);
		assertTrue ("Store string1 failed", isStored);
		assertTrue ("Store string2 failed", isStored2);
		assertTrue ("Store image failed", isStored3);
	}
	
	public void testxGetItem () throws Exception {
		String savedFirstString = firstStorage.getStringItem(item1);
		String savedSecondString = firstStorage.getStringItem(item2);
		// item3 was stored only in secondStorage, so reading it from firstStorage must give null.
		String savedThirdString = firstStorage.getStringItem(item3);
		
		InputStream itemStream = secondStorage.getItem(item3);
		Bitmap bmp = BitmapFactory.decodeStream(itemStream);
		// getItem may return null; decodeStream then returns a null bitmap, so only the close
		// needs the guard.
		if (itemStream != null) {
			itemStream.close();
		}
		
		assertTrue ("s1 failed",firstText.equalsIgnoreCase(savedFirstString));
		assertTrue ("s2 failed",secondText.equalsIgnoreCase(savedSecondString));
		assertTrue ("s3 mustn't exists",savedThirdString == null);
		if (bmp == null) {
			assertTrue ("image failed", false);
		}
		else {
			assertTrue ("image failed", equals(sampleImage, bmp));
		}
		
	}
	
	public void testyRemoveItem () {
		// remove second item
		firstStorage.removeItem(item2);
		// After removeItem, reading the same item back is expected to give null rather than stale
		// content.
		assertTrue ("Item2 mustn't exists",firstStorage.getStringItem(item2) == null);
		
	}
	
	public void testzClean () {
		firstStorage.clean();
		secondStorage.clean();
		
		String savedFirstString = firstStorage.getStringItem(item1);
		String savedSecondString = firstStorage.getStringItem(item2);
		// Passes getItem's result straight to decodeStream. A missing item is expected to come
		// back as null and decode to a null bitmap.
		Bitmap bmp = BitmapFactory.decodeStream(secondStorage.getItem(item3));
		assertNull ("Item1 musn't exists",savedFirstString);
		assertNull ("Item2 musn't exists",savedSecondString);
		assertNull ("bmp musn't exists",bmp);
		
		
		
	}
	

	
	
}
