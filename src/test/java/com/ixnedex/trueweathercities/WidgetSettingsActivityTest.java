/*
 * Opens WidgetSettingsActivity with Robolectric and checks that its spinners and checkboxes write
 * the wallpaper's preference file and are set back from it on reopening. Spinner choices reach the
 * preferences only after the main looper runs, while checkbox changes are stored at once. The
 * units spinner also relabels the wind and precipitation checkboxes between metric and inch text.
 */
package com.ixnedex.trueweathercities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetSettingsActivityTest {
    /**
     * The same preference file name the wallpaper reads, so these keys are the ones it uses.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("livewallpapertemplatesettings", 0);
    }

    @Test
    public void controlsWriteTheirKeysAtOnceAndUnitsRelabel() {
        WidgetSettingsActivity a = Robolectric.buildActivity(WidgetSettingsActivity.class).setup().get();
        CheckBox wind = a.findViewById(R.id.show_wind);
        CheckBox precipitation = a.findViewById(R.id.show_precipitation);
        assertEquals(a.getString(R.string.widget_wind_metric), wind.getText().toString());
        // On a fresh file precipitation starts checked and wind unchecked.
        assertTrue(precipitation.isChecked());
        assertFalse(wind.isChecked());

        ((Spinner) a.findViewById(R.id.units)).setSelection(1);
        ((Spinner) a.findViewById(R.id.transparent)).setSelection(3);
        // Spinner selections are delivered through the main looper; without this idle the keys
        // below would still be unset and the labels unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", prefs().getString("units", null));
        // Transparency position 3 is stored as the string "90".
        assertEquals("90", prefs().getString("widget_transparency", null));
        assertEquals(a.getString(R.string.widget_wind_inch), wind.getText().toString());
        assertEquals(a.getString(R.string.widget_precipitation_inch), precipitation.getText().toString());

        // Checkbox changes need no idle: each widget_is_ key is written while setChecked runs.
        wind.setChecked(true);
        precipitation.setChecked(false);
        ((CheckBox) a.findViewById(R.id.show_cloudiness)).setChecked(false);
        ((CheckBox) a.findViewById(R.id.show_humidity)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.fine_graphics)).setChecked(true);
        assertTrue(prefs().getBoolean("widget_is_wind", false));
        assertFalse(prefs().getBoolean("widget_is_precipitation", true));
        assertFalse(prefs().getBoolean("widget_is_cloudiness", true));
        assertTrue(prefs().getBoolean("widget_is_humidity", false));
        assertTrue(prefs().getBoolean("widget_is_fine_graphics", false));

        ((Spinner) a.findViewById(R.id.units)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Going back to units 0 turns the wind label back to its metric text.
        assertEquals(a.getString(R.string.widget_wind_metric), wind.getText().toString());
    }

    @Test
    public void reopeningShowsTheSavedChoices() {
        // Written before the activity is built, so setup finds them.
        prefs().edit().putString("units", "2").putString("widget_transparency", "60")
                .putBoolean("widget_is_cloudiness", false).putBoolean("widget_is_humidity", true).commit();
        WidgetSettingsActivity a = Robolectric.buildActivity(WidgetSettingsActivity.class).setup().get();
        assertEquals(2, ((Spinner) a.findViewById(R.id.units)).getSelectedItemPosition());
        // Stored transparency "60" selects position 2.
        assertEquals(2, ((Spinner) a.findViewById(R.id.transparent)).getSelectedItemPosition());
        // Units 2 also shows the inch label, like units 1.
        assertEquals(a.getString(R.string.widget_wind_inch), ((CheckBox) a.findViewById(R.id.show_wind)).getText().toString());
        assertFalse(((CheckBox) a.findViewById(R.id.show_cloudiness)).isChecked());
        assertTrue(((CheckBox) a.findViewById(R.id.show_humidity)).isChecked());
        // Starting the activity keeps the stored units value unchanged.
        assertEquals("2", prefs().getString("units", null));
    }
}
