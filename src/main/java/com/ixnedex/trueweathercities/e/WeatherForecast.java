package com.ixnedex.trueweathercities.e;

import java.util.ArrayList;

/**
 * Represents a weather forecast, filled by {@code WeatherXmlHandler}.
 * A WeatherForecast is a collection of DailyForecasts.
 */
public final class WeatherForecast {

	/** The conditions that exist right now. */
	private CurrentConditions currentConditions;

	/** Our daily forecasts. */
	private ArrayList days;

	/** Creates a new, empty WeatherForecast. */
	public WeatherForecast() {

		this.currentConditions = null;

		// The 20 is only the starting capacity; the list starts empty and grows as days are added.
		days = new ArrayList( 20 );
	}

	public final CurrentConditions getCurrentConditions() { return currentConditions; }

	public final void setCurrentConditions(CurrentConditions currentConditions) {

		this.currentConditions = currentConditions;
	}

	public final ArrayList getDays() { return days; }

	/**
	 * Throws IndexOutOfBoundsException while the list is empty.
	 */
	public final DailyForecast getLastDay() { return (DailyForecast) days.get( days.size() - 1 ); }

	/**
	 * Counts entries up to the first null one, so a null in the middle cuts the count short.
	 */
	public final int countDays() {

		int count = 0;

		if( days != null ) {

			for( count = 0; count < days.size(); count++ ) {

				if( days.get( count ) == null ) break;
			}
		}

		return count;
	}
}
