/*
 * Handler that restarts the location lookup on any message, ignoring its contents, by passing the
 * activity resolver's context and listener to a new LocationFinder.
 */
package com.ixnedex.trueweathercities;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final TrueWeatherActivity activity;

	RefreshHandler(TrueWeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		LocationResolver lr = activity.location;
		new LocationFinder().startLocating(lr.context, lr.listener);
	}
}
