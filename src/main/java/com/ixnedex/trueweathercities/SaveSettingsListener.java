/*
 * Save-button handler for the settings screen. It copies the two city fields, the spinners and the
 * checkboxes into the activity's shared preferences, starts a lookup for the first city, then
 * returns RESULT_OK and finishes the activity. Spinner and checkbox values go through the
 * activity's saveSpinnerValue and saveCheckBoxValue helpers, each given a preference key, a
 * default string and, for spinners, the static adapter of stored values. The calls are independent
 * except at the end, where setResult must come before finish.
 */
package com.ixnedex.trueweathercities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

final class SaveSettingsListener implements View.OnClickListener {
	final SettingsActivity activity;

	SaveSettingsListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The result intent carries no extras; the caller learns only that the result is
		// RESULT_OK.
		Intent resultValue = new Intent();

		EditText cityText = (EditText) activity.findViewById(R.id.cityText);
		String oldText = activity.preferences.getString("city", "");
		Editable newText = cityText.getText();
		if (newText != null && oldText != null && !newText.equals(oldText)) {
			SharedPreferences.Editor edPrefs = activity.preferences.edit();
			edPrefs.putString("city", newText.toString());
			edPrefs.commit();
		}
		// A lookup starts for any non-empty first city, whether or not the text changed; an empty
		// field saves the text but starts no lookup.
		if (newText != null && newText.length() > 0) {
			activity.cityLoader.loadByName(newText.toString());
		}

		// The second city is written to "city2" under the same test as the first, but it never
		// starts a lookup.
		cityText = (EditText) activity.findViewById(R.id.cityText2);
		oldText = activity.preferences.getString("city2", "");
		newText = cityText.getText();
		if (newText != null && oldText != null && !newText.equals(oldText)) {
			SharedPreferences.Editor edPrefs = activity.preferences.edit();
			edPrefs.putString("city2", newText.toString());
			edPrefs.commit();
		}

		Spinner spinner = (Spinner) activity.findViewById(R.id.provider);
		activity.saveSpinnerValue(spinner, "provider", "2",
				SettingsActivity.providerValuesAdapter);
		// The language is saved only when the provider spinner is at position 1, after the
		// provider itself is saved; any other provider leaves the stored language unchanged.
		if (spinner.getSelectedItemPosition() == 1) {

			spinner = (Spinner) activity.findViewById(R.id.language);
			activity.saveSpinnerValue(spinner, "language", "-1",
					SettingsActivity.languageValuesAdapter);

		}

		// Each spinner call pairs a view, a preference key, a default string and its values
		// adapter; for example, the change interval is stored under "time_change" with "30" as the
		// default.
		spinner = (Spinner) activity.findViewById(R.id.change_interval);
		activity.saveSpinnerValue(spinner, "time_change", "30",
				SettingsActivity.wallpaperTimesValuesAdapter);

		spinner = (Spinner) activity.findViewById(R.id.camera_mode);
		activity.saveSpinnerValue(spinner, "camera", "3",
				SettingsActivity.cameraModesValuesAdapter);

		spinner = (Spinner) activity.findViewById(R.id.units);
		activity.saveSpinnerValue(spinner, "units", "0",
				SettingsActivity.siUnitsValuesAdapter);

		spinner = (Spinner) activity.findViewById(R.id.text_pos);
		activity.saveSpinnerValue(spinner, "text_pos", "1",
				SettingsActivity.textPosValuesAdapter);

		spinner = (Spinner) activity.findViewById(R.id.doubletap_mode);
		activity.saveSpinnerValue(spinner, "doubletap_mode", "1",
				SettingsActivity.doubleTapValuesAdapter);

		spinner = (Spinner) activity.findViewById(R.id.tripletap_mode);
		activity.saveSpinnerValue(spinner, "tripletap_mode", "2",
				SettingsActivity.tripleTapValuesAdapter);

		// The location-mode spinner is stored under the key "force_update".
		spinner = (Spinner) activity.findViewById(R.id.loc_mode);
		activity.saveSpinnerValue(spinner, "force_update", "1",
				SettingsActivity.locModeValuesAdapter);

		spinner = (Spinner) activity.findViewById(R.id.themes);
		activity.saveSpinnerValue(spinner, "theme", "0",
				SettingsActivity.themesTwcValuesAdapter);

		// The scale spinners pass string defaults: "100" for the scene and moon scales and "75"
		// for the text scale.
		spinner = (Spinner) activity.findViewById(R.id.scene_scale);
		activity.saveSpinnerValue(spinner, "scene_scale", "100",
				SettingsActivity.sceneScaleValuesAdapter);
		spinner = (Spinner) activity.findViewById(R.id.moon_scale);
		activity.saveSpinnerValue(spinner, "moon_scale", "100",
				SettingsActivity.moonScaleValuesAdapter);

		spinner = (Spinner) activity.findViewById(R.id.text_size);
		activity.saveSpinnerValue(spinner, "text_scale", "75",
				SettingsActivity.textScaleValuesAdapter);

		spinner = (Spinner) activity.findViewById(R.id.text_color);
		activity.saveSpinnerValue(spinner, "text_color", "0",
				SettingsActivity.textColorValuesAdapter);

		spinner = (Spinner) activity.findViewById(R.id.weather_bar);
		activity.saveSpinnerValue(spinner, "weather_bar", "2",
				SettingsActivity.weatherBarValuesAdapter);

		spinner = (Spinner) activity.findViewById(R.id.weather_bar_color);
		activity.saveSpinnerValue(spinner, "weather_bar_color", "0",
				SettingsActivity.weatherBarColorValuesAdapter);

		// Checkboxes pass a default string of "true" or "false"; among them, only "only_deg"
		// defaults to "false".
		CheckBox check = (CheckBox) activity
				.findViewById(R.id.check_show_feelslike);
		activity.saveCheckBoxValue(check, "show_feels_like", "true");

		check = (CheckBox) activity.findViewById(R.id.check_show_wind);
		activity.saveCheckBoxValue(check, "show_wind", "true");

		check = (CheckBox) activity.findViewById(R.id.check_show_humidity);
		activity.saveCheckBoxValue(check, "show_humidity", "true");

		// The show-city checkbox is saved under the key "show_city_update".
		check = (CheckBox) activity.findViewById(R.id.check_show_city);
		activity.saveCheckBoxValue(check, "show_city_update", "true");

		check = (CheckBox) activity.findViewById(R.id.check_auto_loc);
		activity.saveCheckBoxValue(check, "auto_loc", "true");

		check = (CheckBox) activity.findViewById(R.id.check_only_deg);
		activity.saveCheckBoxValue(check, "only_deg", "false");

		check = (CheckBox) activity.findViewById(R.id.check_moon_phase);
		activity.saveCheckBoxValue(check, "moon_phase", "true");

		// setResult must come before finish, or the caller would not receive RESULT_OK with this
		// intent.
		activity.setResult(SettingsActivity.RESULT_OK, resultValue);
		activity.finish();

	}
}
