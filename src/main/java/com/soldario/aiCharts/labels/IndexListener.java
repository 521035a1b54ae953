package com.soldario.aiCharts.labels;

/**
 * Interface used as callback mechanism
 */
interface IndexListener {

	/**
	 * Called with the new index after an index change.
	 */
	public void onIndexChanged(int newIndex);
}
