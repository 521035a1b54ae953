package com.app.mobile.news.genie.content.cache;

/**
 * Cache policy: whether an entry of a given age may still be served.
 */
public interface CachePolicy {
	/**
	 * @param ageMillis time since the entry was stored
	 * @param toleratedStaleness hours the caller accepts beyond the entry's freshness
	 */
	boolean isUsable(long ageMillis, long toleratedStaleness);
}
