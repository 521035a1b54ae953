package com.soldario.aiCharts.labels;

/** Label Anchor. It describes the position to be used for alignment.
 * <p/>
 * • {@link #Left}
 * • {@link #Top}
 * • {@link #HorizontalCenter}
 * • {@link #Right}
 * • {@link #Bottom}
 * • {@link #VerticalCenter}
 */
public enum Anchor {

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
	protected final boolean first;
	/**
	 * Set to true for the Left, VerticalCenter and Right constants.
	 */
	protected final boolean second;

	Anchor(boolean first, boolean second) {
		this.first = first;
		this.second = second;
	}
}
