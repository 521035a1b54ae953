package com.ixnedex.trueweathercities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import com.app.mobile.news.genie.content.GenieConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("livewallpapertemplatesettings", 0);
    }

    @Before
    public void pointTheCityCheckAtTheStandIn() {
        // Save checks a typed city through the Genie client: its endpoint is the stand-in's address.
        GenieConfig.appRequestUrl = "http://api.met.no/m/appreq";
    }

    private SettingsActivity open() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private Spinner spinner(Activity a, int id) {
        return a.findViewById(id);
    }

    private CheckBox box(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void showsTheStoredValuesAndSaveWritesWhatChanged() {
        prefs().edit().putString("provider", "2").putString("language", "3").putString("units", "1")
                .putString("weather_bar", "1").putString("force_update", "0").putString("auto_loc", "false")
                .putString("only_deg", "true").putString("show_wind", "false").putString("city2", "Oslo").commit();
        SettingsActivity a = open();
        assertEquals(1, spinner(a, R.id.provider).getSelectedItemPosition());
        assertEquals(4, spinner(a, R.id.language).getSelectedItemPosition());
        assertTrue(spinner(a, R.id.language).isEnabled());
        assertEquals(1, spinner(a, R.id.units).getSelectedItemPosition());
        assertEquals(1, spinner(a, R.id.weather_bar).getSelectedItemPosition());
        assertEquals(0, spinner(a, R.id.loc_mode).getSelectedItemPosition());
        assertEquals(1, spinner(a, R.id.tripletap_mode).getSelectedItemPosition());
        assertEquals(1, spinner(a, R.id.text_size).getSelectedItemPosition());
        assertEquals("Oslo", ((EditText) a.findViewById(R.id.cityText2)).getText().toString());
        // City mode with no city yet: the field asks for one.
        EditText city = a.findViewById(R.id.cityText);
        assertEquals("", city.getText().toString());
        assertTrue(city.isEnabled());
        assertFalse(spinner(a, R.id.loc_mode).isEnabled());
        assertEquals(a.getString(R.string.enter_city), city.getHint().toString());
        assertTrue(box(a, R.id.check_only_deg).isChecked());
        assertFalse(box(a, R.id.check_show_wind).isChecked());
        assertFalse(box(a, R.id.check_show_wind).isEnabled());
        assertFalse(box(a, R.id.check_show_city).isEnabled());

        // Location by device: the city field locks with the hint, the mode spinner opens.
        box(a, R.id.check_auto_loc).setChecked(true);
        assertFalse(city.isEnabled());
        assertTrue(spinner(a, R.id.loc_mode).isEnabled());
        assertEquals("Uncheck 'My location'", city.getHint().toString());
        box(a, R.id.check_only_deg).setChecked(false);
        assertTrue(box(a, R.id.check_show_wind).isEnabled());
        box(a, R.id.check_show_wind).setChecked(true);
        spinner(a, R.id.loc_mode).setSelection(1);
        spinner(a, R.id.language).setSelection(2);
        spinner(a, R.id.weather_bar).setSelection(2);
        spinner(a, R.id.weather_bar_color).setSelection(3);
        spinner(a, R.id.themes).setSelection(4);
        city.setText("Bergen");
        a.findViewById(R.id.save).performClick();

        assertEquals("Bergen", prefs().getString("city", null));
        assertEquals("true", prefs().getString("auto_loc", null));
        assertEquals("false", prefs().getString("only_deg", null));
        assertEquals("true", prefs().getString("show_wind", null));
        assertEquals("1", prefs().getString("force_update", null));
        assertEquals("1", prefs().getString("language", null));
        assertEquals("2", prefs().getString("weather_bar", null));
        assertEquals("3", prefs().getString("weather_bar_color", null));
        assertEquals("4", prefs().getString("theme", null));
        assertEquals("1", prefs().getString("units", null));
        // Values left at their defaults are not written.
        assertNull(prefs().getString("camera", null));
        assertNull(prefs().getString("show_humidity", null));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void metNoLocksTheLanguageToEnglishAndSaveKeepsTheStoredOne() {
        prefs().edit().putString("language", "5").commit();
        SettingsActivity a = open();
        assertEquals(6, spinner(a, R.id.language).getSelectedItemPosition());

        spinner(a, R.id.provider).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(spinner(a, R.id.language).isEnabled());
        assertEquals(1, spinner(a, R.id.language).getSelectedItemPosition());
        a.findViewById(R.id.save).performClick();
        assertEquals("1", prefs().getString("provider", null));
        assertEquals("5", prefs().getString("language", null));

        a = open();
        spinner(a, R.id.provider).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(spinner(a, R.id.language).isEnabled());
        assertEquals(6, spinner(a, R.id.language).getSelectedItemPosition());
    }
}
