package com.soldario.aiCharts.labels;

import java.util.List;

/**
 * Layout step that places labels in rows when the axis is bound.
 */
@SuppressWarnings("rawtypes")
final class MultiRowLayoutStep implements LayoutStep {
	
	/** {@inheritDoc} */
	@Override
	public final void layout(final ChartAxis chart, final List items) {
		// special layout only for bound axis
		if (chart.isBound()) {
			// Only a bound axis places labels over several rows.
			chart.layoutMultiRows(items);
		} else {
			// An axis that is not bound uses the default layout.
			chart.layoutDefault(items);
		}
	}
}
