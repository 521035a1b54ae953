/*
 * Checked-change listener that disables the feels-like, wind, humidity and city display checkboxes
 * while it is checked and enables them again when it is unchecked.
 */
package com.ixnedex.trueweathercities;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class CheckBoxToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity activity;

	CheckBoxToggleListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		// Only the enabled state changes, so the four checkboxes keep their checked values; the
		// views are looked up again on every call.
		if (isChecked) {
			((CheckBox) activity.findViewById(R.id.check_show_feelslike)).setEnabled(false);
			((CheckBox) activity.findViewById(R.id.check_show_wind)).setEnabled(false);
			((CheckBox) activity.findViewById(R.id.check_show_humidity)).setEnabled(false);
			((CheckBox) activity.findViewById(R.id.check_show_city)).setEnabled(false);
		} else {
			((CheckBox) activity.findViewById(R.id.check_show_feelslike)).setEnabled(true);
			((CheckBox) activity.findViewById(R.id.check_show_wind)).setEnabled(true);
			((CheckBox) activity.findViewById(R.id.check_show_humidity)).setEnabled(true);
			((CheckBox) activity.findViewById(R.id.check_show_city)).setEnabled(true);
		}

	}
}
