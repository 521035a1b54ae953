/*
 * Runnable posted through the settings activity's handler that shows a long toast with the
 * location, the minimum temperature converted from Celsius to Fahrenheit by TemperatureConverter,
 * and the summary.
 */
package com.ixnedex.trueweathercities;

import android.widget.Toast;

import com.ixnedex.trueweathercities.e.TemperatureConverter;
import com.app.mobile.news.genie.content.items.WeatherItem;

final class FahrenheitToast implements Runnable {
	final SettingsLoadCallback callback;
	private final WeatherItem data;

	FahrenheitToast(SettingsLoadCallback callback, WeatherItem data) {
		this.callback = callback;
		this.data = data;
	}

	@Override
	public final void run() {
		// The raw minimum is treated as Celsius and converted; the integer result is shown with a
		// degree-F suffix.
		Toast.makeText(
				callback.activity.getApplicationContext(),
				data.getLocation()
						+ ": "
						+ Integer.toString(TemperatureConverter
								.celsiusToFahrenheit(data.getCurrentConditions()
										.getMinTemperature()))
						+ "°F " + data.getCurrentConditions().getSummary(),
				Toast.LENGTH_LONG).show();
	}
}
