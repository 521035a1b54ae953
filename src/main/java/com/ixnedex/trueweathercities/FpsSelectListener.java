/*
 * Stores the frame rate picked on the advanced settings screen. The selected position is looked up
 * in the activity's frameRateValuesAdapter, and the string found there is saved under fps.
 */
package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

public final class FpsSelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public FpsSelectListener(AdvanceSettingsActivity advancesettingsactivity)
    {
        settingsActivity = advancesettingsactivity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        String value = (String)settingsActivity.frameRateValuesAdapter.getItem(i);
        // Writing only on a change means reselecting the current rate costs nothing. With no
        // stored value the default "35" applies, so picking "35" first writes nothing either.
        if(!settingsActivity.preferences.getString("fps", "35").equals(value))
        {
            SharedPreferences.Editor editor = settingsActivity.preferences.edit();
            editor.putString("fps", value);
            editor.commit();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
    }

    final AdvanceSettingsActivity settingsActivity;
}
