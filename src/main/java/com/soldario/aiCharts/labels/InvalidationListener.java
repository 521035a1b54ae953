package com.soldario.aiCharts.labels;

/**
 * Told of each chart invalidation, with its flags.
 */
interface InvalidationListener {

	/**
	 * Called with the flags the chart was invalidated with.
	 */
	public void onInvalidated(int flags);
}
