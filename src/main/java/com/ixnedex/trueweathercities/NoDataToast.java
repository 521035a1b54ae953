/*
 * Runnable posted by the settings load callback when the result list is empty; it shows a long
 * toast asking the user to check the city name.
 */
package com.ixnedex.trueweathercities;

import android.widget.Toast;

final class NoDataToast implements Runnable {
	final SettingsLoadCallback callback;

	NoDataToast(SettingsLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		Toast.makeText(callback.activity.getApplicationContext(), "No DATA, check city name!",
				Toast.LENGTH_LONG).show();
	}
}
