package com.soldario.aiCharts.labels;

/**
 * Label placement relative to its owner element.
 */
public enum Placement {

	/**
	 * Placed outside of the owner element.
	 */
	Outside,

	Center,

	Inside
}
