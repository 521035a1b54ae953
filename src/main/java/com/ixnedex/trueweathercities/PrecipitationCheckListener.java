/*
 * Saves the precipitation checkbox of the widget settings screen. Each toggle writes the checked
 * state to the activity's prefs under widget_is_precipitation, which
 * WeatherPrefs.isPrecipitationShown reads with a default of true.
 */
package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class PrecipitationCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    PrecipitationCheckListener(WidgetSettingsActivity widgetsettingsactivity)
    {
        settingsActivity = widgetsettingsactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        SharedPreferences.Editor editor = settingsActivity.prefs.edit();
        if(flag)
            editor.putBoolean("widget_is_precipitation", true);
        else
            editor.putBoolean("widget_is_precipitation", false);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    final WidgetSettingsActivity settingsActivity;
}
