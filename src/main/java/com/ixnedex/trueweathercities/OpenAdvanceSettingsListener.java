/*
 * Click listener that opens AdvanceSettingsActivity with an explicit intent; the settings activity
 * is not finished, so it stays underneath.
 */
package com.ixnedex.trueweathercities;

import android.content.Intent;
import android.view.View;

final class OpenAdvanceSettingsListener implements View.OnClickListener {
	final SettingsActivity activity;

	OpenAdvanceSettingsListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),
				com.ixnedex.trueweathercities.AdvanceSettingsActivity.class);
		activity.startActivity(intent);
	}
}
