/*
 * Runnable posted through the settings activity's handler that shows a long toast with the
 * location, the current conditions' minimum temperature with a Celsius suffix, and the summary,
 * using the callback's activity for context.
 */
package com.ixnedex.trueweathercities;

import android.widget.Toast;

import com.app.mobile.news.genie.content.items.WeatherItem;

final class CelsiusToast implements Runnable {
	final SettingsLoadCallback callback;
	private final WeatherItem data;

	CelsiusToast(SettingsLoadCallback callback, WeatherItem data) {
		this.callback = callback;
		this.data = data;
	}

	@Override
	public final void run() {
		Toast.makeText(
				callback.activity.getApplicationContext(),
				data.getLocation() + ": "
						+ Integer.toString(data.getCurrentConditions().getMinTemperature())
						+ "°C " + data.getCurrentConditions().getSummary(),
				Toast.LENGTH_LONG).show();
	}
}
