/*
 * A horizontal bar series that also reports itself as normalized through isNormalized.
 */
package com.soldario.aiCharts.series;

public class NormalizedHorizontalBarSeries extends HorizontalBarSeries {

	/** {@inheritDoc} */
	@Override
	public final boolean isNormalized() {
		return true;
	}
}
