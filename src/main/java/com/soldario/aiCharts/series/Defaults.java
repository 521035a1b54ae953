package com.soldario.aiCharts.series;

import com.soldario.aiCharts.labels.Attribute;

/** Attributes shared by the line-like series. */
final class Defaults {

	/** marker radius in pixels, also the radius of a point's hit region. */
	static final Attribute markerSize = Attribute.of("marker-size", Defaults.class, Integer.class, 5);

	/**
	 * Holds only the static attribute and is never instantiated.
	 */
	private Defaults() {
	}
}
