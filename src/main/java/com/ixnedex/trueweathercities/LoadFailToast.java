/*
 * Runnable posted by the settings load callback's onError; it shows the same long "Fail to load
 * data!" toast.
 */
package com.ixnedex.trueweathercities;

import android.widget.Toast;

final class LoadFailToast implements Runnable {
	final SettingsLoadCallback callback;

	LoadFailToast(SettingsLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		Toast.makeText(callback.activity.getApplicationContext(), "Fail to load data!",
				Toast.LENGTH_LONG).show();
	}
}
