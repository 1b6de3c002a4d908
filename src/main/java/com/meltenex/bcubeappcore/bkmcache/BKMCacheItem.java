package com.meltenex.bcubeappcore.bkmcache;

/**
 * One cached entry: its id, size in bytes, creation date and time to live, both in seconds.
 * A ttl of TTL_INFINITE never expires.
 */
public class BKMCacheItem {
	public static final int TTL_INFINITE = -1;

	public String itemID;
	public long size;
	public long creationDate;
	public int ttl;
}
