/*
 * Builds the main settings screen. Each spinner pairs a label array with a values array of the
 * same order, and the string stored in the "livewallpapertemplatesettings" preferences picks the
 * row shown. Check boxes load stored "true"/"false" strings the same way, and the location and
 * degrees-only boxes also enable or disable related controls. selectSpinnerValue, saveSpinnerValue
 * and saveCheckBoxValue are the shared read and write helpers. The save helpers use the
 * preferences field, so they must run after onCreate has set it. Listener objects built with this
 * activity handle changes and button clicks.
 */
package com.ixnedex.trueweathercities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.mobile.news.genie.content.client.GenieListener;
import com.ixnedex.trueweathercities.loader.WeatherLoader;

public class SettingsActivity extends Activity
{
	
	/**
	 * These static adapters belong to the class, not to one screen, and each onCreate replaces
	 * them. The Values adapters hold the strings written to preferences, while the adapters below
	 * hold the labels shown.
	 */
	public static ArrayAdapter providerValuesAdapter = null;
	public static ArrayAdapter languageValuesAdapter = null;
	public static ArrayAdapter wallpaperTimesValuesAdapter = null;
	public static ArrayAdapter cameraModesValuesAdapter = null;
	public static ArrayAdapter siUnitsValuesAdapter = null;
	public static ArrayAdapter textPosValuesAdapter = null;
	public static ArrayAdapter darknessValuesAdapter = null;
	public static ArrayAdapter doubleTapValuesAdapter = null;
	public static ArrayAdapter tripleTapValuesAdapter = null;
	public static ArrayAdapter locModeValuesAdapter = null;
	public static ArrayAdapter themesTwcValuesAdapter = null;
	public static ArrayAdapter sceneScaleValuesAdapter = null;
	public static ArrayAdapter moonScaleValuesAdapter = null;
	public static ArrayAdapter textScaleValuesAdapter = null;
	public static ArrayAdapter textColorValuesAdapter = null;
	public static ArrayAdapter weatherBarValuesAdapter = null;
	public static ArrayAdapter weatherBarColorValuesAdapter = null;
	
	/**
	 * These are the label adapters set on the spinners. Row i here must mean the same choice as
	 * row i in the matching Values adapter, because rows are matched by index.
	 */
	public static ArrayAdapter providerAdapter = null;
	public static ArrayAdapter languageAdapter = null;
	public static ArrayAdapter wallpaperTimesAdapter = null;
	public static ArrayAdapter cameraModesAdapter = null;
	public static ArrayAdapter siUnitsAdapter = null;
	public static ArrayAdapter textPosAdapter = null;
	public static ArrayAdapter darknessAdapter = null;
	public static ArrayAdapter doubleTapAdapter = null;
	public static ArrayAdapter tripleTapAdapter = null;
	public static ArrayAdapter locModeAdapter = null;
	public static ArrayAdapter themesTwcAdapter = null;
	public static ArrayAdapter sceneScaleAdapter = null;
	public static ArrayAdapter moonScaleAdapter = null;
	public static ArrayAdapter textScaleAdapter = null;
	public static ArrayAdapter textColorAdapter = null;
	public static ArrayAdapter weatherBarAdapter = null;
	public static ArrayAdapter weatherBarColorAdapter = null;
	
	LocalizedStrings config = new LocalizedStrings();
	private GenieListener updateListener;
	WeatherLoader cityLoader;
	Handler handler;
	
	SharedPreferences preferences;
	
	public SettingsActivity()
	{
		// The load callback is made in the constructor so it already exists when onCreate passes
		// it to the WeatherLoader.
		this.updateListener = new SettingsLoadCallback(this);
	}
	
	/**
	 * Selects the row whose stored value equals the given string and returns whether one was
	 * found. Any null argument, or a value with no match, returns false and leaves the selection
	 * unchanged. For example, value "30" found at index 2 of the values adapter selects row 2 of
	 * the spinner. The comparison is String.equals, so only items that are Strings with the same
	 * characters match.
	 */
	protected static boolean selectSpinnerValue(Spinner spinner, String value, ArrayAdapter<CharSequence> adapter) {
		boolean selected = false;
		if (spinner != null && value != null && adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++)
			{
				if (value.equals(adapter.getItem(i)))
				{
					spinner.setSelection(i);
					selected = true;
					// Stopping at the first match means a value listed twice always selects its
					// earlier row.
					break;
				}
			}
		}
		return selected;
	}
	
	/**
	 * Writes the selected row's stored value under paramName, but only when it differs from the
	 * current stored value, or from defaultValue when nothing is stored. The adapter must be the
	 * Values adapter matching the spinner's labels. It is used without a null test, so callers
	 * must pass a non-null one.
	 */
	public final void saveSpinnerValue(Spinner spinner, String paramName, String defaultValue, ArrayAdapter adapter) {
		String selectedValue, writeValue;
		
		if (spinner != null && paramName != null && defaultValue != null) {
			selectedValue = (String) adapter.getItem(spinner.getSelectedItemPosition());
			// Example: with "30" stored, selecting "60" writes "60" and selecting "30" writes
			// nothing. With nothing stored, selecting the default also writes nothing, so the key
			// stays absent.
			writeValue = preferences.getString(paramName, defaultValue);
		    if (selectedValue != null && writeValue != null && !selectedValue.equals(writeValue)) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(paramName, selectedValue);
				// commit writes to storage before it returns, on the calling thread.
				editor.commit();
			}
		}
	}
	
	/**
	 * Saves the box state as the string "true" or "false". Returns true only when that string
	 * differs from the stored value, or from defaultValue when the key is absent. A null argument
	 * returns false and writes nothing.
	 */
	public final boolean saveCheckBoxValue(CheckBox checkBox, String paramName, String defaultValue) {
		String writingValue, paramValue;
		boolean changed = false;
		
		if (checkBox != null && paramName != null && defaultValue != null) {
			if (checkBox.isChecked())
			{
				writingValue = "true";
			}
			else
			{
				writingValue = "false";
			}
			paramValue = preferences.getString(paramName, defaultValue);
			// Example: a checked box, no stored key and default "true" compare equal, so nothing
			// is written and the result is false.
			if (paramValue != null && !writingValue.equals(paramValue))
			{
				SharedPreferences.Editor localEditor = preferences.edit();
				localEditor.putString(paramName, writingValue);
				localEditor.commit();
				changed = true;
			}
		}
		
		return changed;
	}
	
    @Override
    protected void onCreate(Bundle bundle)
    {
		super.onCreate(bundle);
		// The no-argument Handler is bound to the looper of the thread running onCreate, which is
		// the UI thread.
		handler = new Handler();
		// The loader is made with the callback and strings; saving a city checks it through it.
		cityLoader = new WeatherLoader(getApplicationContext(), updateListener, config);
		// This is the same preference file the advanced screen uses, so both screens read and
		// write one set of keys.
		preferences = getSharedPreferences("livewallpapertemplatesettings", MODE_PRIVATE);
		setContentView(R.layout.main);
		// A caller waiting for a result gets RESULT_CANCELED unless a later setResult replaces it.
		setResult(RESULT_CANCELED);
		
		languageAdapter = ArrayAdapter.createFromResource(this, R.array.language, android.R.layout.simple_spinner_item);
		if (languageAdapter != null) {
			// Unlike the other spinners, the language list also uses simple_spinner_item for its
			// drop-down rows.
			languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		}
		// Each label adapter is followed by its values adapter, built from the matching _values
		// array. The two arrays must have the same length and order for index matching to hold.
		languageValuesAdapter = ArrayAdapter.createFromResource(this, R.array.language_values, android.R.layout.simple_spinner_item);
		
		providerAdapter = ArrayAdapter.createFromResource(this, R.array.provider, android.R.layout.simple_spinner_item);
		if (providerAdapter != null) {
			providerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		providerValuesAdapter = ArrayAdapter.createFromResource(this, R.array.provider_values, android.R.layout.simple_spinner_item);
		
		wallpaperTimesAdapter = ArrayAdapter.createFromResource(this, R.array.wallpaper_times, android.R.layout.simple_spinner_item);
		if (wallpaperTimesAdapter != null) {
			wallpaperTimesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		wallpaperTimesValuesAdapter = ArrayAdapter.createFromResource(this, R.array.wallpaper_times_values, android.R.layout.simple_spinner_item);
		
		darknessAdapter = ArrayAdapter.createFromResource(this, R.array.darkness, android.R.layout.simple_spinner_item);
		if (darknessAdapter != null) {
			darknessAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		darknessValuesAdapter = ArrayAdapter.createFromResource(this, R.array.darkness_values, android.R.layout.simple_spinner_item);
		
		cameraModesAdapter = ArrayAdapter.createFromResource(this, R.array.camera_modes, android.R.layout.simple_spinner_item);
		if (cameraModesAdapter != null) {
			cameraModesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		cameraModesValuesAdapter = ArrayAdapter.createFromResource(this, R.array.camera_modes_values, android.R.layout.simple_spinner_item);
		
		siUnitsAdapter = ArrayAdapter.createFromResource(this, R.array.SI_units, android.R.layout.simple_spinner_item);
		if (siUnitsAdapter != null) {
			siUnitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		siUnitsValuesAdapter = ArrayAdapter.createFromResource(this, R.array.SI_units_values, android.R.layout.simple_spinner_item);
		
		textPosAdapter = ArrayAdapter.createFromResource(this, R.array.text_pos, android.R.layout.simple_spinner_item);
		if (textPosAdapter != null) {
			textPosAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		textPosValuesAdapter = ArrayAdapter.createFromResource(this, R.array.text_pos_values, android.R.layout.simple_spinner_item);
		
		doubleTapAdapter = ArrayAdapter.createFromResource(this, R.array.double_tap, android.R.layout.simple_spinner_item);
		if (doubleTapAdapter != null) {
			doubleTapAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		doubleTapValuesAdapter = ArrayAdapter.createFromResource(this, R.array.double_tap_values, android.R.layout.simple_spinner_item);
		
		tripleTapAdapter = ArrayAdapter.createFromResource(this, R.array.triple_tap, android.R.layout.simple_spinner_item);
		if (tripleTapAdapter != null) {
			tripleTapAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		tripleTapValuesAdapter = ArrayAdapter.createFromResource(this, R.array.triple_tap_values, android.R.layout.simple_spinner_item);
		
		locModeAdapter = ArrayAdapter.createFromResource(this, R.array.loc_mode, android.R.layout.simple_spinner_item);
		if (locModeAdapter != null) {
			locModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		locModeValuesAdapter = ArrayAdapter.createFromResource(this, R.array.loc_mode_values, android.R.layout.simple_spinner_item);
		
		themesTwcAdapter = ArrayAdapter.createFromResource(this, R.array.themes_twc, android.R.layout.simple_spinner_item);
		if (themesTwcAdapter != null) {
			themesTwcAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		themesTwcValuesAdapter = ArrayAdapter.createFromResource(this, R.array.themes_twc_values, android.R.layout.simple_spinner_item);
		
		sceneScaleAdapter = ArrayAdapter.createFromResource(this, R.array.scene_scale, android.R.layout.simple_spinner_item);
		if (sceneScaleAdapter != null) {
			sceneScaleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		sceneScaleValuesAdapter = ArrayAdapter.createFromResource(this, R.array.scene_scale_values, android.R.layout.simple_spinner_item);
		
		moonScaleAdapter = ArrayAdapter.createFromResource(this, R.array.moon_scale, android.R.layout.simple_spinner_item);
		if (moonScaleAdapter != null) {
			moonScaleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		moonScaleValuesAdapter = ArrayAdapter.createFromResource(this, R.array.moon_scale_values, android.R.layout.simple_spinner_item);
		
		textScaleAdapter = ArrayAdapter.createFromResource(this, R.array.text_scale, android.R.layout.simple_spinner_item);
		if (textScaleAdapter != null) {
			textScaleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		textScaleValuesAdapter = ArrayAdapter.createFromResource(this, R.array.text_scale_values, android.R.layout.simple_spinner_item);
		
		textColorAdapter = ArrayAdapter.createFromResource(this, R.array.text_color, android.R.layout.simple_spinner_item);
		if (textColorAdapter != null) {
			textColorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		textColorValuesAdapter = ArrayAdapter.createFromResource(this, R.array.text_color_values, android.R.layout.simple_spinner_item);
		
		weatherBarAdapter = ArrayAdapter.createFromResource(this, R.array.bar, android.R.layout.simple_spinner_item);
		if (weatherBarAdapter != null) {
			weatherBarAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		weatherBarValuesAdapter = ArrayAdapter.createFromResource(this, R.array.bar_values, android.R.layout.simple_spinner_item);
		
		weatherBarColorAdapter = ArrayAdapter.createFromResource(this, R.array.bar_color, android.R.layout.simple_spinner_item);
		if (weatherBarColorAdapter != null) {
			weatherBarColorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		weatherBarColorValuesAdapter = ArrayAdapter.createFromResource(this, R.array.bar_color_values, android.R.layout.simple_spinner_item);
		
		// Each spinner block sets the labels, reads the stored string or its default, then selects
		// the matching row. A value with no match leaves the spinner on its first row.
		Spinner provider = (Spinner)findViewById(R.id.provider);
		provider.setAdapter(providerAdapter);
		String valueProvider = preferences.getString("provider", "2");
		selectSpinnerValue(provider, valueProvider, providerValuesAdapter);
        provider.setOnItemSelectedListener(new LanguageSpinnerListener(this));
		
		Spinner language = (Spinner)findViewById(R.id.language);
		language.setAdapter(languageAdapter);
		// The language key defaults to "-1", so that string must appear in the language values
		// array for a fresh install to show a matching row.
		String valueLanguage = preferences.getString("language", "-1");
		selectSpinnerValue(language, valueLanguage, languageValuesAdapter);
		
		Spinner wallpaperTimes = (Spinner)findViewById(R.id.change_interval);
		wallpaperTimes.setAdapter(wallpaperTimesAdapter);
		String valueWallpapers = preferences.getString("time_change", "30");
		selectSpinnerValue(wallpaperTimes, valueWallpapers, wallpaperTimesValuesAdapter);
		
		Spinner cameraModes = (Spinner)findViewById(R.id.camera_mode);
		cameraModes.setAdapter(cameraModesAdapter);
		String valueCameraModes = preferences.getString("camera", "3");
		selectSpinnerValue(cameraModes, valueCameraModes, cameraModesValuesAdapter);
		
		Spinner SIUnits = (Spinner)findViewById(R.id.units);
		SIUnits.setAdapter(siUnitsAdapter);
		String valueSIUnits = preferences.getString("units", "0");
		selectSpinnerValue(SIUnits, valueSIUnits, siUnitsValuesAdapter);
		
		Spinner textPos = (Spinner)findViewById(R.id.text_pos);
		textPos.setAdapter(textPosAdapter);
		String valueTextPos = preferences.getString("text_pos", "1");
		selectSpinnerValue(textPos, valueTextPos, textPosValuesAdapter);
		
		Spinner doubleTap = (Spinner)findViewById(R.id.doubletap_mode);
		doubleTap.setAdapter(doubleTapAdapter);
		String valueDoubleTap = preferences.getString("doubletap_mode", "1");
		selectSpinnerValue(doubleTap, valueDoubleTap, doubleTapValuesAdapter);
		
		Spinner tripleTap = (Spinner)findViewById(R.id.tripletap_mode);
		tripleTap.setAdapter(tripleTapAdapter);
		String valueTripleTap = preferences.getString("tripletap_mode", "2");
		selectSpinnerValue(tripleTap, valueTripleTap, tripleTapValuesAdapter);
		
		Spinner themesTwc = (Spinner)findViewById(R.id.themes);
		themesTwc.setAdapter(themesTwcAdapter);
		String valueThemesTwc = preferences.getString("theme", "0");
		selectSpinnerValue(themesTwc, valueThemesTwc, themesTwcValuesAdapter);
		
		Spinner sceneScale = (Spinner)findViewById(R.id.scene_scale);
		sceneScale.setAdapter(sceneScaleAdapter);
		String valueSceneScale = preferences.getString("scene_scale", "100");
		selectSpinnerValue(sceneScale, valueSceneScale, sceneScaleValuesAdapter);
		
		Spinner moonScale = (Spinner)findViewById(R.id.moon_scale);
		moonScale.setAdapter(moonScaleAdapter);
		String valueMoonScale = preferences.getString("moon_scale", "100");
		selectSpinnerValue(moonScale, valueMoonScale, moonScaleValuesAdapter);
		
		Spinner textScale = (Spinner)findViewById(R.id.text_size);
		textScale.setAdapter(textScaleAdapter);
		String valueTextScale = preferences.getString("text_scale", "75");
		selectSpinnerValue(textScale, valueTextScale, textScaleValuesAdapter);
		
		Spinner textColor = (Spinner)findViewById(R.id.text_color);
		textColor.setAdapter(textColorAdapter);
		String textColorValue = preferences.getString("text_color", "0");
		selectSpinnerValue(textColor, textColorValue, textColorValuesAdapter);
		
		Spinner weatherBar = (Spinner)findViewById(R.id.weather_bar);
		weatherBar.setAdapter(weatherBarAdapter);
		String weatherBarValue= preferences.getString("weather_bar", "2");
		selectSpinnerValue(weatherBar, weatherBarValue, weatherBarValuesAdapter);
		Spinner weatherBarColor = (Spinner)findViewById(R.id.weather_bar_color);
		weatherBarColor.setAdapter(weatherBarColorAdapter);
		String weatherBarColorValue = preferences.getString("weather_bar_color", "0");
		selectSpinnerValue(weatherBarColor, weatherBarColorValue, weatherBarColorValuesAdapter);
		
		Spinner locA = (Spinner)findViewById(R.id.loc_mode);
		locA.setAdapter(locModeAdapter);
		// The location mode spinner reads the key force_update, not a key named after the spinner,
		// so any code saving this spinner must use that key.
		String locAValue = preferences.getString("force_update", "1");
		selectSpinnerValue(locA, locAValue, locModeValuesAdapter);
		
		CheckBox check_auto_loc = (CheckBox)findViewById(R.id.check_auto_loc);
		EditText cityEd = (EditText)findViewById(R.id.cityText);
		// With auto location on, the mode spinner is enabled and the city field is disabled with a
		// hint. With it off, both are reversed and the hint asks for a city. The listener set
		// after this block keeps the same state when the box changes.
		if (Boolean.valueOf(preferences.getString("auto_loc", "true")).booleanValue())
		{
			check_auto_loc.setChecked(true);
			// This finds the same loc_mode view that locA already holds.
			Spinner loc = (Spinner)findViewById(R.id.loc_mode);
			loc.setEnabled(true);
			cityEd.setEnabled(false);
			// The hint is built as the uncheck text, a space, then the my-location text in single
			// quotes.
			cityEd.setHint(new StringBuilder(String.valueOf(getResources().getString(R.string.uncheck))).append(" '").append(getResources().getString(R.string.my_location)).append("'").toString());
		}
		else
		{
			check_auto_loc.setChecked(false);
			Spinner temp;
			EditText cityEdit;
			(temp = (Spinner)findViewById(R.id.loc_mode)).setEnabled(false);
			(cityEdit = (EditText)findViewById(R.id.cityText)).setEnabled(true);
			cityEdit.setHint(getResources().getString(R.string.enter_city));
		}
		check_auto_loc.setOnCheckedChangeListener(new LocationModeListener(this));
		
		CheckBox check_only_deg = (CheckBox)findViewById(R.id.check_only_deg);
		// Degrees-only disables the feels-like, wind, humidity and city boxes, and turning it off
		// enables them again. The boxes still get their stored checked states below, whether or
		// not they are enabled.
		if (Boolean.valueOf(preferences.getString("only_deg", "false")).booleanValue())
		{
			check_only_deg.setChecked(true);
			// The reassignments of temp only serve to chain findViewById with setEnabled. Each
			// call disables a different box.
			CheckBox temp = (CheckBox)findViewById(R.id.check_show_feelslike);
			temp.setEnabled(false);
			((CheckBox)findViewById(R.id.check_show_wind)).setEnabled(false);
			(temp = (CheckBox)findViewById(R.id.check_show_humidity)).setEnabled(false);
			(temp = (CheckBox)findViewById(R.id.check_show_city)).setEnabled(false);
		}
		else
		{
			check_only_deg.setChecked(false);
			CheckBox temp;
			(temp = (CheckBox)findViewById(R.id.check_show_feelslike)).setEnabled(true);
			((CheckBox)findViewById(R.id.check_show_wind)).setEnabled(true);
			(temp = (CheckBox)findViewById(R.id.check_show_humidity)).setEnabled(true);
			(temp = (CheckBox)findViewById(R.id.check_show_city)).setEnabled(true);
		}
		check_only_deg.setOnCheckedChangeListener(new CheckBoxToggleListener(this));
		
		CheckBox check_moon = (CheckBox)findViewById(R.id.check_moon_phase);
        // These boxes get no listener in this method, so they only show their stored state. Each
        // defaults to "true" when its key is absent.
        String moon = preferences.getString("moon_phase", "true");
		if (Boolean.valueOf(moon).booleanValue()) {
			check_moon.setChecked(true);
		}
		else {
			check_moon.setChecked(false);
		}
		
		// This reads the same feels-like box that may have been disabled above. Its checked state
		// comes only from show_feels_like.
		CheckBox check_feelslike = (CheckBox)findViewById(R.id.check_show_feelslike);
        String feelslike = preferences.getString("show_feels_like", "true");
		if (Boolean.valueOf(feelslike).booleanValue()) {
			check_feelslike.setChecked(true);
		}
		else {
			check_feelslike.setChecked(false);
		}
		
		CheckBox check_wind = (CheckBox)findViewById(R.id.check_show_wind);
        String wind = preferences.getString("show_wind", "true");
		if (Boolean.valueOf(wind).booleanValue()) {
			check_wind.setChecked(true);
		}
		else {
			check_wind.setChecked(false);
		}
		
		CheckBox check_humid = (CheckBox)findViewById(R.id.check_show_humidity);
        String humid = preferences.getString("show_humidity", "true");
		if (Boolean.valueOf(humid).booleanValue()) {
			check_humid.setChecked(true);
		}
		else {
			check_humid.setChecked(false);
		}
		
		CheckBox check_city = (CheckBox)findViewById(R.id.check_show_city);
        // The city box reads the key show_city_update.
        String city = preferences.getString("show_city_update", "true");
		if (Boolean.valueOf(city).booleanValue()) {
			check_city.setChecked(true);
		}
		else {
			check_city.setChecked(false);
		}
		
        ((Button)findViewById(R.id.widget_setting)).setOnClickListener(new OpenWidgetSettingsListener(this));
        ((Button)findViewById(R.id.advance_setting)).setOnClickListener(new OpenAdvanceSettingsListener(this));
        
        // Both city fields default to empty text when nothing has been saved. The first field gets
        // its text even when the auto location branch disabled it.
        String temp = preferences.getString("city", "");
        ((EditText)findViewById(R.id.cityText)).setText(temp);
        // The second city field is not touched by the auto location toggle above, so it stays
        // enabled in both cases.
        temp = preferences.getString("city2", "");
        ((EditText)findViewById(R.id.cityText2)).setText(temp);
        ((Button)findViewById(R.id.save)).setOnClickListener(new SaveSettingsListener(this));
        ((Button)findViewById(R.id.more_ixnedex)).setOnClickListener(new MoreAppsClickListener(this));
    }
}
