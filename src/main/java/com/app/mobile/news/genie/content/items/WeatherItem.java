/*
 * Weather entry that GenieProtocol.parseItem assembles step by step: the location at construction,
 * then optional current conditions, then forecasts and alerts appended in response order. It is
 * tagged ItemType.WEATHER_FORECAST.
 */
package com.app.mobile.news.genie.content.items;

import java.util.ArrayList;
import java.util.List;

/**
* Weather Item Datatype.
* This contains information about weather, current conditions, forecasts and alerts.
*/
public final class WeatherItem extends ResultItem {

	private ForecastEntry currentConditions; // Could be null
	private final String location;
	private ArrayList forecasts = new ArrayList();
	private ArrayList alerts = new ArrayList();

	public WeatherItem(String location) {
		super(ItemType.WEATHER_FORECAST);
		this.location = location;
	}

	public final ForecastEntry getCurrentConditions() {
		return currentConditions;
	}

	public final void addForecast(ForecastEntry forecast) {
		forecasts.add(forecast);
	}

	public final List getForecasts() {
		// Returns the live list, not a copy, so changes made by the caller alter this item.
		return forecasts;
	}

	public final void addAlert(ForecastEntry entry) {
		alerts.add(entry);
	}

	public final List getAlerts() {
		return alerts;
	}

	/**
	* @param currentConditions Possibly null.
	*/
	public final void setCurrentConditions(ForecastEntry currentConditions) {
		this.currentConditions = currentConditions;
	}

	public final String getLocation() {
		return this.location;
	}


	@Override
	public final String toString() {
		// Prints the text null when no current conditions were set.
		return "WEATHER: " + currentConditions;
	}
}
