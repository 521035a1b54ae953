package com.app.mobile.news.genie.content.client;

import java.util.List;

/** 
* Bundles a Genie Response into a single payload.
*/
public final class GeniePayload {
	private final List items;
	/**
	 * Always true for payloads built through this constructor.
	 */
	private final boolean isCached;
	private final long timestamp;

	
	/** Payload read from the cache, carrying the cache entry's timestamp. */
	public GeniePayload(List items, long oldTimestamp) {
		this.items = items;
		this.isCached = true;
		// Timestamp of the cache entry, not of the time it was read.
		this.timestamp = oldTimestamp;
	}
	
	public final List getItems() {
		return items;
	}

	@Override
	public final String toString() {
		return "GeniePayload: isCached: " + isCached + " payload: " + (items != null? items.size() : "[null]");
	}
}
