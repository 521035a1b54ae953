/*
 * Runnable posted by the settings load callback when handling a returned result throws; it shows a
 * long "Fail to load data!" toast.
 */
package com.ixnedex.trueweathercities;

import android.widget.Toast;

final class LoadErrorToast implements Runnable {
	final SettingsLoadCallback callback;

	LoadErrorToast(SettingsLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		Toast.makeText(callback.activity.getApplicationContext(), "Fail to load data!",
				Toast.LENGTH_LONG).show();
	}
}
