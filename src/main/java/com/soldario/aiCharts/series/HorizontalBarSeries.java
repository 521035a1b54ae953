/*
 * Reuses all BarSeries drawing and only reports itself as horizontal through isHorizontal.
 */
package com.soldario.aiCharts.series;

public class HorizontalBarSeries extends BarSeries {

	/** {@inheritDoc} */
	@Override
	public final boolean isHorizontal() {
		return true;
	}
}
