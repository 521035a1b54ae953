/*
 * Saves the fine-graphics checkbox of the widget settings screen. Each toggle writes the checked
 * state to the activity's prefs under widget_is_fine_graphics, which
 * WeatherPrefs.isFineGraphicsShown reads with a default of false.
 */
package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class FineGraphicsCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{
    FineGraphicsCheckListener(WidgetSettingsActivity widgetsettingsactivity)
    {
        settingsActivity = widgetsettingsactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        SharedPreferences.Editor editor = settingsActivity.prefs.edit();
        if(flag)
            editor.putBoolean("widget_is_fine_graphics", true);
        else
            editor.putBoolean("widget_is_fine_graphics", false);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    final WidgetSettingsActivity settingsActivity;
}
