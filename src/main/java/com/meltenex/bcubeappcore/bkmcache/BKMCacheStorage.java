/*
 * Keeps the bytes of each cache item in its own file under the app's cache folder, in
 * BKMCacheStorage/<name>, where the file name is the SHA-1 of the item id. The same id therefore
 * always maps to the same file, and storing it again overwrites that file. BKMCache pairs this
 * class with BKMCacheState, which records the ids and sizes, so this class never looks at TTLs or
 * limits. Reads give null when no file exists for the item.
 */
package com.meltenex.bcubeappcore.bkmcache;

import android.content.Context;

import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.bcubeappcore.utils.bkmstreams.BKMInputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The bytes of a named cache, one file per item in the app's cache folder, named after the
 * SHA-1 of the item id.
 */
public class BKMCacheStorage {

	private File mFolder;

	public BKMCacheStorage(String name, Context context) {
		mFolder = new File(new File(context.getCacheDir(), "BKMCacheStorage"), name);
	}

	private File fileFor(BKMCacheItem item) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(item.itemID.getBytes("UTF-8"));
			// BigInteger(1, ...) reads the digest as a positive number, and %040x pads it with
			// leading zeros, so every name is exactly 40 hex digits, even for a digest that starts
			// with a zero byte.
			return new File(mFolder, String.format("%040x", new BigInteger(1, digest)));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean storeItem(BKMCacheItem item, InputStream inputStream) {
		// Creates the category folder on the first store; when the folder already exists this does
		// nothing.
		mFolder.mkdirs();
		try {
			// The stream is opened without append, so it truncates the file and a second store of
			// the same id replaces the old bytes.
			FileOutputStream out = new FileOutputStream(fileFor(item));
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = inputStream.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				// Closing in finally releases the file even when a read fails; that IOException
				// then reaches the catch below.
				out.close();
			}
			return true;
		} catch (IOException e) {
			BKMLog.logE("Cache item " + item.itemID + " not stored: " + e);
			// BKMCache only records an item in its state when this returns true.
			return false;
		}
	}

	public boolean storeStringItem(BKMCacheItem item, String data) {
		try {
			return storeItem(item, new ByteArrayInputStream(data.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			return false;
		}
	}

	/** The stored bytes, or null when this storage does not hold the item. */
	public InputStream getItem(BKMCacheItem item) {
		try {
			return new FileInputStream(fileFor(item));
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	public String getStringItem(BKMCacheItem item) {
		InputStream inputStream = getItem(item);
		if (inputStream == null) {
			return null;
		}
		try {
			return new BKMInputStream(inputStream).getTextContent();
		} catch (IOException e) {
			return null;
		}
	}

	public void removeItem(BKMCacheItem item) {
		// The result of delete is ignored, so removing an item that has no file raises no error.
		fileFor(item).delete();
	}

	public void clean() {
		// listFiles gives null when the folder does not exist yet, for example before anything was
		// stored. The loop deletes the files in this category's folder but keeps the folder
		// itself.
		File[] files = mFolder.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
