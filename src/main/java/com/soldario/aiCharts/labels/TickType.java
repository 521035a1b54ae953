package com.soldario.aiCharts.labels;

/**
 * Axis tick/dash desired mark.
 */
public enum TickType {

	/** disable drawing of the axis tick. */
	None,

	/** the tick would be drawn inside the bounds. */
	Inner,

	/** the tick would be drawn outside the bounds. */
	Outer,

	/** half the tick length is drawn inside the bounds and the other half of tick is drawn outside it. */
	Cross
}
