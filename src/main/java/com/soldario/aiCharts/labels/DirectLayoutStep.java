package com.soldario.aiCharts.labels;

import java.util.List;

/**
 * Layout step that always uses the default labels layout.
 */
@SuppressWarnings("rawtypes")
final class DirectLayoutStep implements LayoutStep {
	
	/** {@inheritDoc} */
	@Override
	public final void layout(final ChartAxis chart, final List items) {
		// Ignores bound state and always uses the default layout.
		chart.layoutDefault(items);
	}
}
