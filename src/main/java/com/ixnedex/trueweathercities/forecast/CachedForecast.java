package com.ixnedex.trueweathercities.forecast;

// a forecast kept for a location, with the time it was stored
public final class CachedForecast extends Forecast
{
	final ForecastCache owner;
	float latitude, longitude;
	/**
	 * Milliseconds since boot, compared against elapsedRealtime when picking the least recently
	 * used slot.
	 */
	long lastUsed; // SystemClock.elapsedRealtime()
	/**
	 * owner is also passed to Forecast, so the slot shares the cache of the parser that fills it.
	 */
	public CachedForecast(ForecastCache owner) {
		super(owner);
		this.owner = owner;
	}
}
