package com.soldario.aiCharts.series;

import com.soldario.aiCharts.labels.Attribute;

/** Attributes of the step line series. */
final class StepStyles {

	/** true steps first in y, false first in x. */
	static final Attribute stepped = Attribute.of("stepped", StepStyles.class, Boolean.class, Boolean.FALSE);

	private StepStyles() {
	}
}
