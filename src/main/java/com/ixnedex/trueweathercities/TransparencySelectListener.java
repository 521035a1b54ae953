/*
 * Stores the widget transparency picked from a list. The string at the selected position of
 * WidgetSettingsActivity's static transparencyValuesAdapter is saved under widget_transparency on
 * every selection.
 */
package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

public final class TransparencySelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public TransparencySelectListener(WidgetSettingsActivity widgetsettingsactivity)
    {
        settingsActivity = widgetsettingsactivity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // The index goes into the static adapter, not the AdapterView passed in. Entries must be
        // integer strings, because WeatherPrefs.getWidgetAlpha parses this key with
        // Integer.valueOf.
        String value = (String)WidgetSettingsActivity.transparencyValuesAdapter.getItem(i);
        SharedPreferences.Editor editor = settingsActivity.prefs.edit();
        editor.putString("widget_transparency", value);
        editor.commit();
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
    }

    final WidgetSettingsActivity settingsActivity;
}
