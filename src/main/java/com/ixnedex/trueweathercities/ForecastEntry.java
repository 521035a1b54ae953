package com.ixnedex.trueweathercities;

/**
 * One row of ForecastTable, holding its slot index, the picture name and the sun, cloud and horizon
 * coordinates on the 2048 picture.
 */
public final class ForecastEntry {
	int index;
	String name;
	float sunriseX;
	float sunriseY;
	float noonY;
	float sunsetX;
	float sunsetY;
	float cloudX;
	float cloudY;
	float horizonY;
	final ForecastTable owner;

	public ForecastEntry(ForecastTable owner) {
		this.owner = owner;
	}
}
