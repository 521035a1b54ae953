/*
 * Saves the cloudiness checkbox of the widget settings screen. Each toggle writes the new checked
 * state to the activity's prefs under widget_is_cloudiness, which WeatherPrefs.isCloudinessShown
 * reads with a default of true.
 */
package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class CloudinessCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    CloudinessCheckListener(WidgetSettingsActivity widgetsettingsactivity)
    {
        settingsActivity = widgetsettingsactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        SharedPreferences.Editor editor = settingsActivity.prefs.edit();
        if(flag)
            editor.putBoolean("widget_is_cloudiness", true);
        else
            editor.putBoolean("widget_is_cloudiness", false);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    final WidgetSettingsActivity settingsActivity;
}
