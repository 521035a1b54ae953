/*
 * Checked-change listener that switches between two input modes. When checked it enables the
 * location-mode spinner, disables the city text field and sets a hint built from two string
 * resources; when unchecked it does the reverse and restores the enter-city hint.
 */
package com.ixnedex.trueweathercities;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

final class LocationModeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity activity;

	LocationModeListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		EditText editText = (EditText) activity.findViewById(R.id.cityText);
		Spinner loc_mode_spinner = (Spinner) activity.findViewById(R.id.loc_mode);
		if (isChecked) {
			loc_mode_spinner.setEnabled(true);
			// The hint is one resource string, a space, then the other resource string in single
			// quotes, so both parts follow the app's locale.
			editText.setHint(activity.getResources().getString(R.string.uncheck)
					+ " '"
					+ activity.getResources().getString(R.string.my_location)
					+ "'");
			editText.setEnabled(false);
		} else {
			loc_mode_spinner.setEnabled(false);
			activity.findViewById(R.id.provider);
			editText.setEnabled(true);
			editText.setHint(activity.getResources().getString(
					R.string.enter_city));
		}
	}
}
