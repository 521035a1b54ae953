/*
 * Widget options screen that reads values from the "livewallpapertemplatesettings" shared
 * preferences into two spinners and five checkboxes and attaches a listener to each. Each spinner
 * uses a pair of array adapters: one holds display labels and the other holds stored values at the
 * same positions, so the index of a stored value selects its label. The adapters are static fields
 * and are replaced on every onCreate. The result starts as RESULT_CANCELED.
 */
package com.ixnedex.trueweathercities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

public class WidgetSettingsActivity extends Activity {
	SharedPreferences prefs;
	public static ArrayAdapter unitsAdapter;
	public static ArrayAdapter unitsValuesAdapter;
	public static ArrayAdapter transparencyAdapter;
	public static ArrayAdapter transparencyValuesAdapter;

	/**
	 * Selects the first position whose item in the values adapter equals the given string, so a
	 * match at position 2 selects label 2. It returns false when any argument is null or nothing
	 * matches, and then the selection is left unchanged.
	 */
	private static boolean selectSpinnerItem(Spinner spinner, String value,
			ArrayAdapter valsAdapter) {

		if (spinner == null || value == null || valsAdapter == null)
			return false;

		for (int i = 0; i < valsAdapter.getCount(); i++) {
			Object strVal = valsAdapter.getItem(i);
			if (value.equals(strVal)) {
				spinner.setSelection(i);
				return true;
			}
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("livewallpapertemplatesettings",
				MODE_PRIVATE);
		// Integer.valueOf throws NumberFormatException if the stored units value is not an
		// integer; un is read once and is used only to choose the precipitation and wind labels.
		int un = Integer.valueOf(prefs.getString("units", "0"));

		setContentView(R.layout.widget_settings);

		// Until a result is set, leaving the screen reports RESULT_CANCELED; nothing in this
		// method sets RESULT_OK.
		setResult(RESULT_CANCELED);

		unitsAdapter = ArrayAdapter.createFromResource(this, R.array.SI_units,
				android.R.layout.simple_spinner_item);
		if (unitsAdapter != null)
			unitsAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The values adapters get no drop-down layout because they are never attached to a
		// spinner; they are used only to look up positions.
		unitsValuesAdapter = ArrayAdapter.createFromResource(this,
				R.array.SI_units_values, android.R.layout.simple_spinner_item);

		transparencyAdapter = ArrayAdapter.createFromResource(this,
				R.array.widget_trans, android.R.layout.simple_spinner_item);
		if (transparencyAdapter != null)
			transparencyAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		transparencyValuesAdapter = ArrayAdapter.createFromResource(this,
				R.array.widget_trans_values,
				android.R.layout.simple_spinner_item);

		// Units fall back to "0" and transparency to "30" when unset; a value with no match leaves
		// the spinner at its first item.
		Spinner units_spinner = (Spinner) findViewById(R.id.units);
		units_spinner.setAdapter(unitsAdapter);
		selectSpinnerItem(units_spinner, prefs.getString("units", "0"),
				unitsValuesAdapter);
		units_spinner.setOnItemSelectedListener(new UnitsSelectListener(this));

		Spinner transparency_spinner = (Spinner) findViewById(R.id.transparent);
		transparency_spinner.setAdapter(transparencyAdapter);
		selectSpinnerItem(transparency_spinner,
				prefs.getString("widget_transparency", "30"),
				transparencyValuesAdapter);
		transparency_spinner
				.setOnItemSelectedListener(new TransparencySelectListener(this));

		CheckBox check_cloudiness = (CheckBox) findViewById(R.id.show_cloudiness);
		// Each checkbox reads its own boolean preference with its own default: cloudiness and
		// precipitation default to checked, while wind, humidity and fine graphics default to
		// unchecked.
		if (prefs.getBoolean("widget_is_cloudiness", true)) {
			check_cloudiness.setChecked(true);
		} else {
			check_cloudiness.setChecked(false);
		}
		check_cloudiness
				.setOnCheckedChangeListener(new CloudinessCheckListener(this));

		CheckBox check_precipitation = (CheckBox) findViewById(R.id.show_precipitation);
		// Any units value other than 0 switches the precipitation label, and below it the wind
		// label, to their inch string resources.
		if (un != 0)
			check_precipitation.setText(getResources().getString(
					R.string.widget_precipitation_inch));
		if (prefs.getBoolean("widget_is_precipitation", true)) {
			check_precipitation.setChecked(true);
		} else {
			check_precipitation.setChecked(false);
		}
		check_precipitation
				.setOnCheckedChangeListener(new PrecipitationCheckListener(this));

		CheckBox check_wind = (CheckBox) findViewById(R.id.show_wind);
		if (un != 0)
			check_wind.setText(getResources().getString(R.string.widget_wind_inch));
		if (prefs.getBoolean("widget_is_wind", false)) {
			check_wind.setChecked(true);
		} else {
			check_wind.setChecked(false);
		}
		check_wind.setOnCheckedChangeListener(new WindCheckListener(this));

		CheckBox check_humidity = (CheckBox) findViewById(R.id.show_humidity);
		if (prefs.getBoolean("widget_is_humidity", false)) {
			check_humidity.setChecked(true);
		} else {
			check_humidity.setChecked(false);
		}
		check_humidity
				.setOnCheckedChangeListener(new HumidityCheckListener(this));

		CheckBox check_graphics = (CheckBox) findViewById(R.id.fine_graphics);
		if (prefs.getBoolean("widget_is_fine_graphics", false)) {
			check_graphics.setChecked(true);
		} else {
			check_graphics.setChecked(false);
		}
		check_graphics
				.setOnCheckedChangeListener(new FineGraphicsCheckListener(this));
	}

}
