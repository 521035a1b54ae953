/*
 * Listener for a weather lookup started from the settings screen that reports every outcome only
 * through toasts. Each case posts a Runnable to the activity's handler, so the toast runs on that
 * handler's thread, and each toast class reaches the activity back through this callback. Errors
 * are logged with their message before the fail toast is posted; progress is ignored.
 */
package com.ixnedex.trueweathercities;

import android.widget.Spinner;

import com.app.mobile.news.genie.content.client.GenieListener;
import com.app.mobile.news.genie.content.items.WeatherItem;

import java.util.List;

final class SettingsLoadCallback implements GenieListener {
	final SettingsActivity activity;

	SettingsLoadCallback(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Exception err) {
		org.anddev.andengine.f.a_2.a(err.getMessage());
		activity.handler.post(new LoadFailToast(this));
	}

	@Override
	public final void onProgress(int value) {
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final void onSuccess(Object data, Object param) {
		try {
			// A null result posts no toast at all.
			if (data != null) {
				List input = (List) data;

				Spinner unitSpinner = (Spinner) activity
						.findViewById(R.id.units);

				CharSequence unSel = (CharSequence) SettingsActivity.siUnitsValuesAdapter
						.getItem(unitSpinner.getSelectedItemPosition());

				boolean isCelsius = true;

				// The units count as Celsius only when the value stored at the units spinner's
				// position is "0"; any other value selects the Fahrenheit toast.
				if (!unSel.toString().equals("0"))
					isCelsius = false;

				if (input.size() == 0) {
					activity.handler.post(new NoDataToast(this));
				} else {
					// Only the first item in the list is shown, even when more are returned.
					WeatherItem item = (WeatherItem) input.get(0);
					if (isCelsius)
						activity.handler.post(new CelsiusToast(this, item));
					else
						activity.handler.post(new FahrenheitToast(this, item));
				}
			}
		} catch (Exception ex) {
			// Any exception raised while handling the result, such as a failed cast, posts the
			// separate error toast.
			activity.handler.post(new LoadErrorToast(this));
		}
	}
}
