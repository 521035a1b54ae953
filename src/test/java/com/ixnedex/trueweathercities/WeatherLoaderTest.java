/*
 * Drives WeatherLoader directly against the local server that StandInServer runs once for the
 * whole class, with city names geocoded through the LocationTest.DeviceGeocoder shadow. Each test
 * builds its own loader through loader(), so loaders share only the server. The tests check what
 * requestWeather and fetchDailyForecast return (0 on success, 1 after a refused request), what
 * getWeatherData then holds for sources 1 and 2, and that state ends equal to the source last
 * requested.
 */
package com.ixnedex.trueweathercities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnedex.trueweathercities.e.CurrentConditions;
import com.ixnedex.trueweathercities.e.DailyForecast;
import com.ixnedex.trueweathercities.e.WeatherForecast;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.StandInServer;

/** The root WeatherLoader as the wallpaper calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.DeviceGeocoder.class)
public class WeatherLoaderTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Starting once per class is enough because no test stops the server or changes what it
        // serves.
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Sets the language index both on the LocalizedStrings and on the loader; checkOwm reads index
     * 0 with Locale.US day names and index 1 with Locale.ITALY ones.
     */
    static WeatherLoader loader(int language) {
        LocalizedStrings strings = new LocalizedStrings();
        strings.index = language;
        WeatherLoader loader = new WeatherLoader(RuntimeEnvironment.getApplication(), null, strings);
        loader.setLanguage(language);
        return loader;
    }

    @Test
    public void openWeatherMapFillsConditionsAndDays() {
        // The default zone is process-wide, so it is saved here and put back in the finally block
        // even when an assertion fails, leaving later tests on the old zone.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles")); // west of UTC: day names must not slip
        try {
            checkOwm(loader(0), 48.86f, 2.35f, "Paris", "Europe/Paris", Locale.US);
            checkOwm(loader(1), 40.71f, -74.0f, "New York", "America/New_York", Locale.ITALY);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private static void checkOwm(WeatherLoader loader, float lat, float lon, String city, String zone, Locale locale) {
        // Source 2 answers first the current conditions and then, through fetchDailyForecast, the
        // daily list that countDays and getDays read.
        assertEquals(0, loader.requestWeather(2, lat, lon));
        assertEquals(0, loader.fetchDailyForecast(lat, lon));
        WeatherForecast data = loader.getWeatherData();
        CurrentConditions now = data.getCurrentConditions();
        assertEquals(city, now.getLabel());
        assertTrue(now.getTemperature() > -20 && now.getTemperature() < 45);
        // The apparent temperature holds the Fahrenheit value of the Celsius reading: 21 gives 21
        // * 9 / 5f + 32 = 69.8, rounded to 70, with one degree of slack either way.
        assertEquals(Math.round(now.getTemperature() * 9 / 5f + 32), (int) now.getApparentTemperature(), 1);
        assertTrue(now.getHumidity(), now.getHumidity().matches("\\d+%, \\d+ hPa"));
        assertTrue(Character.isUpperCase(now.getWeatherText().charAt(0)));
        assertEquals(7, data.countDays());
        // Day names are counted from today in the city's own zone, not the default zone set by the
        // caller, so day 0 is the city's current day.
        LocalDate today = LocalDate.now(ZoneId.of(zone));
        for (int i = 0; i < 7; i++) {
            DailyForecast day = (DailyForecast) data.getDays().get(i);
            String expected = today.plusDays(i).getDayOfWeek().getDisplayName(TextStyle.SHORT, locale);
            // Dots are stripped from both sides, so an abbreviation written with or without a
            // period still matches.
            assertEquals(expected.replace(".", ""), day.getDayName().replace(".", ""));
            assertTrue(day.getHigh() > day.getLow()); // Fahrenheit, from the Kelvin min and max
            assertNotNull(day.getCondition());
        }
        // State holds the source number of the last request: 2 here, 1 in the met.no test.
        assertEquals(2, loader.state);
    }

    @Test
    public void metNoInterpolatesTheCurrentConditionsOfATypedCity() {
        WeatherLoader loader = loader(0);
        DisplaySettings settings = new DisplaySettings();
        // With automatic location off, updateLocation resolves the typed query rather than the
        // device position.
        settings.autoLocation = false;
        LocationResolver location = new LocationResolver(RuntimeEnvironment.getApplication(), settings, loader);
        loader.setQuery("Moskow", 0); // misspelt
        location.updateLocation();
        long before = System.currentTimeMillis();
        assertEquals(0, loader.requestWeather(1, (float) location.latitude, (float) location.longitude));
        CurrentConditions now = loader.getWeatherData().getCurrentConditions();
        assertTrue(now.getHumidity(), now.getHumidity().matches("H: \\d+%, P: 1012\\.0 hPa(, R: .*)?"));
        assertTrue(now.getWindDescription(), now.getWindDescription().matches("Wind: [NESW]+ at 7 mph"));
        // The server's wind of 3.1 m/s becomes 3.1 * 3.6 = 11.16, truncated or rounded to 11 km/h,
        // and about 6.9 mph, shown as 7 in the description.
        assertEquals(11, now.getWindSpeedKmh()); // 3.1 m/s
        assertNotNull(now.getWeatherText());
        assertTrue(loader.forecastTime.getTime() >= before); // interpolated to "now"
        int valid = 0;
        while (loader.forecastSet.entries[valid] != null && loader.forecastSet.entries[valid].valid) valid++;
        // Counts the leading valid entries of forecastSet and requires the last of them to lie
        // more than nine days after the request.
        assertTrue(loader.forecastSet.entries[valid - 1].time.getTime() > before + 9 * 86400000L); // the widget's ten days
        assertEquals(1, loader.state);
    }

    @Test
    public void serverErrorClearsTheConditions() {
        // Runs the same refusal for met.no (1) and OpenWeatherMap (2), each with a fresh loader.
        for (int provider = 1; provider <= 2; provider++) {
            WeatherLoader loader = loader(0);
            loader.requestWeather(provider, 51.5f, -0.12f);
            // A good request first, so the null that follows shows the refusal cleared conditions
            // that had been there.
            assertNotNull(loader.getWeatherData().getCurrentConditions());
            loader.requestWeather(provider, 100f, -0.12f); // the server refuses a latitude past 90
            assertNull(loader.getWeatherData().getCurrentConditions());
            // The daily request for the same refused latitude reports failure as 1.
            assertEquals(1, loader.fetchDailyForecast(100f, -0.12f));
        }
    }
}
