package com.soldario.aiCharts.series;

import com.soldario.aiCharts.labels.Range;
import com.soldario.aiCharts.labels.Series;

/** Renders a range area series on a fixed 0...100 percent scale. */
public class PercentRangeAreaSeries extends RangeAreaSeries {

	/** {@inheritDoc} */
	@Override
	public final Range getRange(Series series) {
		// Always 0..100, whatever the data. A new Range is built on each call.
		return new Range(0, 100);
	}

	/** {@inheritDoc} */
	@Override
	public final boolean isNormalized() {
		return true;
	}
}
