package com.soldario.aiCharts.labels;

import java.util.List;

/**
 * Labels layout step.
 * <p/>
 * Step used to define and change {@link ChartAxis} labels layout behaviour.
 */
@SuppressWarnings("rawtypes")
public interface LayoutStep {

	/**
	 * Lays out the given labels on the axis.
	 */
	public void layout(ChartAxis chart, List items);

}
