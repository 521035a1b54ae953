package com.soldario.aiCharts.labels;

/**
 * Notifies the axis with state 0.
 */
final class ZeroStateListener implements PairListener {

	/**
	 * Axis that is notified of each action.
	 */
	private ChartAxis chart;

	ZeroStateListener(ChartAxis chart) {
		this.chart = chart;
	}

	/** {@inheritDoc} */
	@Override
	public final void onPairChanged(final Object first, final Object second) {
		// Both arguments are ignored; only state 0 is sent.
		this.chart.notifyChanged(0);
	}
}
