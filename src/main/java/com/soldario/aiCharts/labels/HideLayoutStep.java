package com.soldario.aiCharts.labels;

import java.util.List;

/**
 * Layout step that hides labels when the axis is bound.
 */
@SuppressWarnings("rawtypes")
final class HideLayoutStep implements LayoutStep {

	/**
	 * Decides on every call, so an axis that becomes bound switches on its next layout.
	 */
	@Override
	public final void layout(final ChartAxis chart, final List items) {
		// special layout only for bound axis
		if (chart.isBound()) {
			// Only a bound axis hides labels that collide.
			chart.layoutHide(items);
		} else {
			// An axis that is not bound uses the default layout.
			chart.layoutDefault(items);
		}
	}
}
