/*
 * Saves the low-graphics checkbox of the advanced settings screen into the activity's preferences
 * under low_graphics, committing on every toggle.
 */
package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class LowGraphicsCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    LowGraphicsCheckListener(AdvanceSettingsActivity advancesettingsactivity)
    {
        settingsActivity = advancesettingsactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        SharedPreferences.Editor editor = settingsActivity.preferences.edit();
        // The state is stored as the string "true" or "false", not as a boolean. Readers must use
        // getString and parse it, because getBoolean on this key throws ClassCastException.
        if(flag)
            editor.putString("low_graphics", "true");
        else
            editor.putString("low_graphics", "false");
        editor.commit();
    }

    final AdvanceSettingsActivity settingsActivity;
}
