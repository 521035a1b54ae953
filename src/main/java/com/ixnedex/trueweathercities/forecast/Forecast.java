package com.ixnedex.trueweathercities.forecast;

import java.util.Date;

// one met.no forecast entry: the values at a point in time, with precipitation and symbol of its shortest interval
public class Forecast
{
	final ForecastCache cache;
	public Date time;
	public float temperature, windSpeed, humidity, pressure, cloudiness, precipitation;
	public String windDirectionName;
	public float windDirection;
	public long timeDelta; // length of the interval precipitation and symbol were taken from, ms
	public short symbolNumber;
	/**
	 * Starts false; copyFrom carries it over with the other values.
	 */
	public boolean valid = false;

	public Forecast(ForecastCache cache) {
		this.cache = cache;
	}

	/**
	 * Copies every field except cache. time is assigned by reference, so both forecasts hold the
	 * same Date.
	 */
	public final void copyFrom(Forecast other) {
		time = other.time;
		temperature = other.temperature;
		windSpeed = other.windSpeed;
		humidity = other.humidity;
		pressure = other.pressure;
		cloudiness = other.cloudiness;
		precipitation = other.precipitation;
		windDirectionName = other.windDirectionName;
		windDirection = other.windDirection;
		timeDelta = other.timeDelta;
		symbolNumber = other.symbolNumber;
		valid = other.valid;
	}
}
