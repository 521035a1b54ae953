package com.ixnedex.trueweathercities;

import com.app.mobile.news.genie.content.client.GenieListener;
import com.app.mobile.news.genie.content.items.WeatherItem;

import java.util.Date;
import java.util.List;

/**
 * Main-screen weather listener. busy is cleared on both outcomes so a new refresh can start.
 */
final class WeatherCallback implements GenieListener {
	final TrueWeatherActivity activity;

	WeatherCallback(TrueWeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Exception err) {
		activity.cityManager.busy = false;
		// Conditions are still applied after an error, so the display falls back to previously
		// held data.
		activity.applyWeatherConditions();
		org.anddev.andengine.f.a_2.a(err.getMessage());
	}

	@Override
	public final void onProgress(int value) {
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final void onSuccess(Object data, Object param) {
		activity.cityManager.busy = false;

		if (data != null) {
			// lastUpdated is set whenever data is non-null, even when the list is empty and no
			// weather is applied.
			activity.cityManager.lastUpdated = new Date();
			List input = (List) data;
			if (input.size() != 0) {
				activity.cityManager.applyServerWeather((WeatherItem) input.get(0));
				activity.applyWeatherConditions();
			}
		}
	}
}
