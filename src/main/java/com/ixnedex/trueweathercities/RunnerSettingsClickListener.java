/*
 * Dialog button listener that opens SettingsActivity and then finishes the runner activity, so
 * going back from settings does not return to it; the button index is ignored.
 */
package com.ixnedex.trueweathercities;

import android.content.DialogInterface;
import android.content.Intent;

final class RunnerSettingsClickListener implements DialogInterface.OnClickListener {
	final RunnerActivity activity;

	RunnerSettingsClickListener(RunnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.getApplicationContext(),
				SettingsActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
