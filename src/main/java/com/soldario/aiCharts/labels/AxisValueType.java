package com.soldario.aiCharts.labels;

/** Describe type of axis values.
 * <p/>
 * {@link #Double} is a plain number scale.
 * {@link #Date} displays the values as dates.
 */
public enum AxisValueType {

	/** A simple floating point (double precision) scale. */
	Double,

	/** dates presented as {@linkplain Double double} values of milliseconds. */
	Date;
}
