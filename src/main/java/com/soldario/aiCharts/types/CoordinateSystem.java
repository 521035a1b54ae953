/*
 * Coordinate kinds a renderer reports; PieSeries reports Polar.
 */
package com.soldario.aiCharts.types;

public enum CoordinateSystem {
	Cartesian,
	Polar,
	None,;

}
