/*
 * Stores the switch state in the advanced settings activity's shared preferences under
 * "24_colors", as the string "true" or "false" rather than a boolean.
 */
package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class ColorSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AdvanceSettingsActivity activity;

	ColorSwitchListener(AdvanceSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		SharedPreferences.Editor edPrefs = activity.preferences.edit();
		if (isChecked)
			edPrefs.putString("24_colors", "true");
		else
			edPrefs.putString("24_colors", "false");
		// commit writes synchronously, so the value is stored before the listener returns.
		edPrefs.commit();

	}
}
