package com.app.mobile.news.genie.content.cache;

/**
 * A cached response and the time, in ms, it was stored.
 */
public final class CacheEntry {
	public final byte[] data;
	/**
	 * As FileCache stores it, the platform clock's reading when put wrote the entry.
	 */
	public final long timestamp;

	public CacheEntry(byte[] data, long timestamp) {
		this.data = data;
		this.timestamp = timestamp;
	}
}
