/*
 * Wraps the private preferences file "livewallpapertemplatesettings" with a single shared Editor.
 * Every setter commits at once. It stores the last location (coordinates or name, stamped with the
 * save time), the widget data and test states, a refresh counter, and the timestamp. The getters
 * read those keys and the display options that the settings listeners write, each with a fixed
 * default.
 */
package com.ixnedex.trueweathercities;

import android.content.Context;
import android.content.SharedPreferences;

public final class WeatherPrefs
{
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;
    private final Context context;

    public WeatherPrefs(Context context)
    {
        this.context = context;
        prefs = this.context.getSharedPreferences("livewallpapertemplatesettings", 0);
        // One Editor serves every method. Its commit writes all puts pending at that moment,
        // whichever method made them.
        editor = prefs.edit();
    }

    public final void incrementRefreshCount()
    {
        // Reads the count, treating a missing key as 0, and stores it plus one.
        int i = prefs.getInt("widget_refresh", 0);
        editor.putInt("widget_refresh", i + 1);
        editor.commit();
    }

    public final void saveLocation(float latitude, float longitude)
    {
        editor.putFloat("loc_lat", latitude);
        editor.putFloat("loc_lon", longitude);
        editor.putLong("loc_time", System.currentTimeMillis());
        // setWidgetDataState commits the shared editor itself, so the coordinates and time are
        // written in that commit together with widget_is_data = 2.
        setWidgetDataState(2);
        editor.commit();
    }

    public final void setWidgetDataState(int state)
    {
        editor.putInt("widget_is_data", state);
        editor.commit();
    }

    public final void setWidgetTimestamp(long timestamp)
    {
        editor.putLong("widget_timestamp", timestamp);
        editor.commit();
    }

    public final void registerPrefsListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public final void saveCityName(String cityName)
    {
        editor.putString("loc_name", cityName);
        editor.putLong("loc_time", System.currentTimeMillis());
        setWidgetDataState(2);
        editor.commit();
    }

    public final void resetRefreshCount()
    {
        editor.putInt("widget_refresh", 0);
        editor.commit();
    }

    public final void setWidgetTestState(int state)
    {
        editor.putInt("widget_is_test", state);
        editor.commit();
    }

    public final boolean hasValidLocation()
    {
        // A location counts as valid only when widget_is_data is nonzero, both coordinates differ
        // from the -1000 default, and the save is at most 86,400,000 ms (24 h) old.
        if (prefs.getInt("widget_is_data", 0) == 0)
        {
            return false;
        }
        if (prefs.getFloat("loc_lat", -1000.0F) == -1000.0F)
        {
            return false;
        }
        if (prefs.getFloat("loc_lon", -1000.0F) == -1000.0F)
        {
            return false;
        }
        long locationTime = prefs.getLong("loc_time", 0L);
        // A save 25 h ago gives 90,000,000 ms, so false. A missing loc_time reads as 0, which is
        // also false.
        return System.currentTimeMillis() - locationTime <= 86400000L;
    }

    public final boolean hasWidgetData()
    {
        // Only state 1 counts here. The 2 that saveLocation and saveCityName write does not.
        return prefs.getInt("widget_is_data", 0) == 1;
    }

    public final boolean isRefreshPending()
    {
        return prefs.getInt("widget_refresh", 0) != 0;
    }

    public final float getLatitude()
    {
        return prefs.getFloat("loc_lat", -1000.0F);
    }

    public final float getLongitude()
    {
        return prefs.getFloat("loc_lon", -1000.0F);
    }

    public final String getLocationName()
    {
        return prefs.getString("loc_name", "");
    }

    public final String getCity()
    {
        return prefs.getString("city", "");
    }

    public final int getUnits()
    {
        String units = prefs.getString("units", "0");
        // Integer.valueOf throws NumberFormatException if the stored string is not an integer.
        return Integer.valueOf(units);
    }

    public final boolean isAutoLocation()
    {
        String autoLocStr = prefs.getString("auto_loc", "true");
        // Boolean.valueOf returns true only for "true" in any letter case. Any other string gives
        // false.
        return Boolean.valueOf(autoLocStr);
    }

    public final boolean isCloudinessShown()
    {
        return prefs.getBoolean("widget_is_cloudiness", true);
    }

    public final boolean isWindShown()
    {
        return prefs.getBoolean("widget_is_wind", false);
    }

    public final boolean isPrecipitationShown()
    {
        return prefs.getBoolean("widget_is_precipitation", true);
    }

    public final boolean isHumidityShown()
    {
        return prefs.getBoolean("widget_is_humidity", false);
    }

    public final boolean isFineGraphicsShown()
    {
        return prefs.getBoolean("widget_is_fine_graphics", false);
    }

    public final boolean isWidgetTest()
    {
        // Defaults to 1, so test mode reads as on until setWidgetTestState stores another value.
        return prefs.getInt("widget_is_test", 1) == 1;
    }

    // Alpha channel derived from the transparency percentage, shifted into ARGB position
    public final int getWidgetAlpha()
    {
        String transpStr = prefs.getString("widget_transparency", "30");
        int transpPct = (Integer.valueOf(transpStr));
        // The +0.5 rounds before the cast truncates. The default 30 gives 0.7 × 255 + 0.5 = 179.0,
        // so 179.
        float alpha = (100.0F - transpPct) / 100.0F * 255.0F + 0.5F;
        // The cast binds before the shift. 179 shifted left by 24 is 0xB3000000, a negative int.
        return (int) alpha << 24;
    }
}
