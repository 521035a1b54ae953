/*
 * Click listener that opens WidgetSettingsActivity with an explicit intent; the settings activity
 * is not finished, so it stays underneath.
 */
package com.ixnedex.trueweathercities;

import android.content.Intent;
import android.view.View;

final class OpenWidgetSettingsListener implements View.OnClickListener {
	final SettingsActivity activity;

	OpenWidgetSettingsListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),
				com.ixnedex.trueweathercities.WidgetSettingsActivity.class);
		activity.startActivity(intent);

	}
}
