/*
 * Passes every pair change on to the owning axis as notifyChanged(0), ignoring both values and
 * leaving its labels in place.
 */
package com.soldario.aiCharts.labels;

/**
 * Notifies the axis with state 0.
 */
final class AxisRedrawListener implements PairListener {

	private ChartAxis chart;

	AxisRedrawListener(ChartAxis chart) {
		this.chart = chart;
	}

	/** {@inheritDoc} */
	@Override
	public final void onPairChanged(final Object first, final Object second) {
		this.chart.notifyChanged(0);
	}
}
