/*
 * Saves the chosen units under units, then relabels the wind and precipitation checkboxes to
 * match. Position 0 gets the metric labels and any other position the inch labels.
 */
package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

public final class UnitsSelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public UnitsSelectListener(WidgetSettingsActivity widgetsettingsactivity)
    {
        settingsActivity = widgetsettingsactivity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // Saved as a string. WeatherPrefs.getUnits parses it with Integer.valueOf, so adapter
        // entries must be integer strings.
        String value = (String)WidgetSettingsActivity.unitsValuesAdapter.getItem(i);
        SharedPreferences.Editor editor = settingsActivity.prefs.edit();
        editor.putString("units", value);
        editor.commit();
        CheckBox element = (CheckBox)settingsActivity.findViewById(R.id.show_wind);
        // The labels follow the position, not the stored string. For example, i = 1 shows
        // widget_wind_inch and widget_precipitation_inch.
        if(i != 0)
            element.setText(settingsActivity.getResources().getString(R.string.widget_wind_inch));
        else
            element.setText(settingsActivity.getResources().getString(R.string.widget_wind_metric));
        element = (CheckBox)settingsActivity.findViewById(R.id.show_precipitation);
        if(i != 0)
            element.setText(settingsActivity.getResources().getString(R.string.widget_precipitation_inch));
        else
            element.setText(settingsActivity.getResources().getString(R.string.widget_precipitation_metric));
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
    }

    final WidgetSettingsActivity settingsActivity;
}
