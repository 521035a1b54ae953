package com.soldario.aiCharts.labels;

/** Axis position: the side of the plot an axis and its labels sit on.
 * <p/>
 * • {@link #Left}
 * • {@link #Top}
 * • {@link #HorizontalCenter}
 * • {@link #Right}
 * • {@link #Bottom}
 * • {@link #VerticalCenter}
 */
public enum AxisPosition {

	/** Horizontally left anchor. */
	Left(false, true),

	/** Vertically top anchor. */
	Top(false, false),

	/** Horizontally center anchor. */
	HorizontalCenter(true, false),

	/** Vertically center anchor. */
	VerticalCenter(false, true),

	/** Horizontally right anchor. */
	Right(true, true),

	/** Vertically bottom anchor. */
	Bottom(true, false);

	/**
	 * Set to true for the HorizontalCenter, Right and Bottom constants.
	 */
	protected final boolean far;
	/**
	 * Set to true for the Left, VerticalCenter and Right constants.
	 */
	protected final boolean vertical;

	/**
	 * ChartAxis runs an axis up the plot when vertical is set. far puts it on the right edge, or
	 * on the bottom edge when horizontal; VerticalCenter takes the left edge.
	 */
	AxisPosition(boolean far, boolean vertical) {
		this.far = far;
		this.vertical = vertical;
	}
}
