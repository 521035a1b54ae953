package com.ixnedex.trueweathercities;

/**
 * One row of ForecastTable, holding its slot index, a name and eight float values.
 */
public final class ForecastEntry {
	int index;
	String name;
	float value1;
	float value2;
	float value3;
	float value4;
	float value5;
	float value6;
	float value7;
	float value8;
	final ForecastTable owner;

	public ForecastEntry(ForecastTable owner) {
		this.owner = owner;
	}
}
