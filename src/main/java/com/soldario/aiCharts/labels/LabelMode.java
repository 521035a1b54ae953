package com.soldario.aiCharts.labels;

/**
 * Label layout mode. Use it to define behaviour of the {@link ChartAxis} labels on collision.
 */
public enum LabelMode {

	/** no special configuration is applied. */
	Default,

	/** allow text to display at second line (or on more lines). */
	MultiRows,

	/** hide label to avoid of collision. */
	Hide
}
