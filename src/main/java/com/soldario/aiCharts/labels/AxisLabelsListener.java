package com.soldario.aiCharts.labels;

/**
 * Resets the axis labels and notifies the axis with state 1.
 */
final class AxisLabelsListener implements PairListener {
	
	/**
	 * Axis whose labels are reset on each action.
	 */
	private ChartAxis chart;

	AxisLabelsListener(ChartAxis chart) {
		this.chart = chart;
	}

	/** {@inheritDoc} */
	@Override
	public final void onPairChanged(final Object first, final Object second) {
		// The labels are reset before the notification is sent.
		this.chart.resetLabels();
		// State 1 makes ChartAxis invalidate its owner with flags 3 instead of 1.
		this.chart.notifyChanged(1);
	}
}
