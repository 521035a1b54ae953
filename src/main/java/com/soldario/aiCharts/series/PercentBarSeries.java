package com.soldario.aiCharts.series;

import com.soldario.aiCharts.labels.Range;
import com.soldario.aiCharts.labels.Series;

/** Renders bar series anchored at 0 and 100 values */
public class PercentBarSeries extends BarSeries {

	/**
	 * One shared instance is returned for every series.
	 */
	private static final Range PERCENT_RANGE = new Range(0, 100);

	/**
	 * Get series domain metrics (range) for this rendering engine where we do not use provided series,
	 * but rather the special domain of 0...100 is returned.
	 * 
	 * @param series link to the series to discover own domain.
	 * @return series domain presented as 0...100 coordinates.
	 */
	@Override
	public final Range getRange(Series series) {
		return PERCENT_RANGE;
	}

	/** {@inheritDoc} */
	@Override
	public final boolean isNormalized() {
		// Marks this renderer as normalized alongside the fixed 0..100 range.
		return true;
	}
}
