package com.soldario.aiCharts.series;

import com.soldario.aiCharts.labels.Attribute;
import com.soldario.aiCharts.types.Anchor;

/** Attributes shared by the bar series. */
final class Styles {

	/** where along a bar its point sits. */
	static final Attribute alignment = Attribute.of("alignment", Styles.class, Anchor.class, Anchor.Center);

	private Styles() {
	}
}
