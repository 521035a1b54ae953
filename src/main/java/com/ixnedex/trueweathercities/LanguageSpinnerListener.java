/*
 * Item-selected listener whose selected position sets the state of the language spinner.
 */
package com.ixnedex.trueweathercities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public final class LanguageSpinnerListener implements
		AdapterView.OnItemSelectedListener {
	final SettingsActivity activity;

	public LanguageSpinnerListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

		// Position 0 disables the language spinner and forces it to item 1; any other position
		// enables it, attaches the label adapter and selects the stored "language" preference,
		// falling back to "-1".
		if (arg2 == 0) {
			Spinner spinner = (Spinner) activity.findViewById(R.id.language);
			spinner.setEnabled(false);
			spinner.setSelection(1);
		} else {
			Spinner spinner = (Spinner) activity.findViewById(R.id.language);
			spinner.setEnabled(true);

			// The adapter is set first and the stored value selected afterwards, because setting
			// an adapter replaces the current selection.
			spinner.setAdapter(SettingsActivity.languageAdapter);
			SettingsActivity.selectSpinnerValue(spinner, activity.preferences.getString(
					"language", "-1"),
					SettingsActivity.languageValuesAdapter);

			activity.findViewById(R.id.check_auto_loc);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
	}
}
