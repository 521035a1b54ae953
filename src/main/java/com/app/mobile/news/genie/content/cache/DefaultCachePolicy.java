package com.app.mobile.news.genie.content.cache;

/**
 * An entry stays fresh for ten minutes; tolerated staleness extends that by whole hours.
 */
public final class DefaultCachePolicy implements CachePolicy {
	private static final long FRESH_MILLIS = 10 * 60 * 1000L;

	@Override
	public final boolean isUsable(long ageMillis, long toleratedStaleness) {
		// Staleness 2 gives 600,000 + 7,200,000 = 7,800,000 ms, which is 2 h 10 min. Staleness 0
		// keeps just the ten minutes.
		return ageMillis <= FRESH_MILLIS + toleratedStaleness * 60 * 60 * 1000L;
	}
}
