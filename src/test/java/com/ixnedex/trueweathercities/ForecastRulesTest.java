/*
 * Tests forecast parsing into ForecastCache, the loader's choice of current conditions from cache
 * slots, and the older current-conditions handler. The helpers build time elements around
 * hour-truncated instants, wrap them in weatherdata/product, and feed them to a namespace-aware
 * SAX reader. The tests then read the cache and Forecast fields directly. Parsing a second
 * document into the same cache shows what carries over from the first one and what is marked
 * invalid.
 */
package com.ixnedex.trueweathercities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnedex.trueweathercities.e.CurrentConditions;
import com.ixnedex.trueweathercities.e.WeatherCondition;
import com.ixnedex.trueweathercities.e.WeatherForecast;
import com.ixnedex.trueweathercities.e.WeatherXmlHandler;
import com.ixnedex.trueweathercities.forecast.Forecast;
import com.ixnedex.trueweathercities.forecast.ForecastCache;
import com.ixnedex.trueweathercities.forecast.ForecastXmlHandler;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import javax.xml.parsers.SAXParserFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** The met.no parsing rules and the interpolation to "now" that the wallpaper and widget rest on; the current-conditions XML. */
@RunWith(RobolectricTestRunner.class)
public class ForecastRulesTest {
    /**
     * One hour in milliseconds, the unit of timeDelta and of entry times.
     */
    static final long HOUR = 3600000L;

    static void parse(ForecastCache cache, String body) throws Exception {
        // Latitude 60 is the default place. Tests that switch between 60 and 50 move between two
        // places.
        parse(cache, 60f, body);
    }

    static void parse(ForecastCache cache, float latitude, String body) throws Exception {
        // Every parse passes the same 10f as the third argument, so only latitude tells places
        // apart.
        read(new ForecastXmlHandler(cache, latitude, 10f), "<weatherdata><product>" + body + "</product></weatherdata>");
    }

    static void read(DefaultHandler handler, String xml) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml)));
    }

    /**
     * from and to are equal, which makes this an instant reading. Its cloudiness of 99 matters for
     * the condition text later.
     */
    static String point(Instant t, double celsius) {
        return "<time from=\"" + t + "\" to=\"" + t + "\"><location><temperature value=\"" + celsius + "\"/>"
            + "<windDirection deg=\"90\" name=\"E\"/><windSpeed mps=\"2\"/><humidity value=\"70\"/>"
            + "<pressure value=\"1000\"/><cloudiness percent=\"99\"/></location></time>";
    }

    /**
     * The interval ends at t and starts the given number of hours earlier. Several intervals
     * ending at the same t compete for one entry.
     */
    static String interval(Instant t, int hours, double mm, int symbol) {
        return "<time from=\"" + t.minus(hours, ChronoUnit.HOURS) + "\" to=\"" + t + "\"><location><precipitation value=\"" + mm
            + "\"/><symbol number=\"" + symbol + "\"/></location></time>";
    }

    @Test
    public void theShortestIntervalGivesPrecipitationAndSymbol() throws Exception {
        // Truncating to the hour removes fractional seconds, so the printed times and Date.from(t)
        // match what the handler parsed.
        Instant t = Instant.now().truncatedTo(ChronoUnit.HOURS);
        ForecastCache cache = new ForecastCache();
        // At t the 1-hour interval sits between a 6-hour and a 3-hour one, and at t+1h it comes
        // first, so it has to win whatever its position.
        parse(cache, point(t, 1) + interval(t, 6, 3.0, 10) + interval(t, 1, 0.5, 9) + interval(t, 3, 1.0, 12)
            + point(t.plusSeconds(3600), 2) + interval(t.plusSeconds(3600), 1, 0, 1) + interval(t.plusSeconds(3600), 6, 2.0, 10));
        Forecast first = cache.entries[0];
        assertEquals(9, first.symbolNumber);
        assertEquals(0.5f, first.precipitation, 0);
        // timeDelta holds the length of the interval that was chosen, so here one hour.
        assertEquals(HOUR, first.timeDelta);
        assertEquals(1, cache.entries[1].symbolNumber);
        assertEquals(0f, cache.entries[1].precipitation, 0);

        parse(cache, point(t.plusSeconds(7200), 3)); // a new document: old entries drop out, the last past one carries over
        // t ≤ now < t+1h, so t is the last time not yet in the future and becomes current. Only
        // one slot stays valid after the second document.
        assertTrue(cache.entries[0].valid);
        assertFalse(cache.entries[1].valid);
        assertEquals(Date.from(t), cache.current.time);
    }

    @Test
    public void backNearAStoredPlaceItsForecastComesBackWithItsOwnTime() throws Exception {
        Instant t = Instant.now().truncatedTo(ChronoUnit.HOURS);
        ForecastCache cache = new ForecastCache();
        parse(cache, 60f, point(t.minus(7, ChronoUnit.HOURS), 1));
        parse(cache, 50f, point(t.minus(1, ChronoUnit.HOURS), 2)); // 1100 km away: the first place is stored
        parse(cache, 60f, point(t, 3)); // back: its stored forecast is 7 hours old
        assertEquals(Date.from(t.minus(7, ChronoUnit.HOURS)), cache.current.time);
        assertEquals(1f, cache.current.temperature, 0);
        // Returning to latitude 60 restores the stored entry, time and temperature 1, instead of
        // the new point. At 7 hours old it is marked not valid.
        assertFalse(cache.current.valid);
    }

    /**
     * Builds a complete Forecast without any XML. The fixed wind of 10 in direction NW, humidity
     * 50 and pressure 1000 feed the texts asserted later.
     */
    static Forecast entry(ForecastCache cache, long time, float celsius, short symbol, float mm, long period) {
        Forecast f = new Forecast(cache);
        f.time = new Date(time);
        f.temperature = celsius;
        f.windSpeed = 10;
        f.windDirectionName = "NW";
        f.humidity = 50;
        f.pressure = 1000;
        f.cloudiness = 99;
        f.symbolNumber = symbol;
        f.precipitation = mm;
        f.timeDelta = period;
        f.valid = true;
        return f;
    }

    @Test
    public void nowIsInterpolatedBetweenTheNearestEntries() {
        // The listener is null. applyForecastEntry reads the loader's own forecastSet, which the
        // slots below are written into.
        WeatherLoader loader = new WeatherLoader(RuntimeEnvironment.getApplication(), null, new LocalizedStrings());
        long now = System.currentTimeMillis();
        ForecastCache cache = loader.forecastSet;
        cache.entries[0] = entry(cache, now - 5 * HOUR, -30, (short) 13, 0, HOUR); // further away: not a neighbour
        cache.entries[1] = entry(cache, now - HOUR, 10, (short) 1, 0, HOUR);
        cache.entries[2] = entry(cache, now + HOUR, 20, (short) 4, 5, 3 * HOUR);
        // With unitSystem 1, the temperature stays 15 while the apparent value shows 15·9/5+32 =
        // 59, wind 10 shows as 22 mph, and 5 mm shows as 0.20 in.
        loader.unitSystem = 1;
        // -1 means "now". Now lies halfway between now-1h (10) and now+1h (20), so the value is
        // 15.
        assertTrue(loader.applyForecastEntry(-1));
        CurrentConditions now1 = loader.getWeatherData().getCurrentConditions();
        assertEquals(15, (int) now1.getTemperature());
        assertEquals(59, (int) now1.getApparentTemperature());
        assertEquals("Cloudy", now1.getWeatherText()); // symbol 4 of the later entry, cloudiness above 98
        assertEquals("Wind: NW at 22 mph", now1.getWindDescription());
        // The rain part uses the later entry's 5 mm and its 3-hour period.
        assertEquals("H: 50%, P: 1000.0 hPa, R: 0.20 in/3h", now1.getHumidity());

        cache.entries[2] = null; // one side only: that entry as it is
        assertTrue(loader.applyForecastEntry(-1));
        assertEquals(10, (int) now1.getTemperature());
        assertEquals("Clear", now1.getWeatherText());
        // With precipitation 0 the R part is left out completely.
        assertEquals("H: 50%, P: 1000.0 hPa", now1.getHumidity());

        assertTrue(loader.retryFetch()); // the slots one by one, then back to "now"
        assertEquals(-30, (int) now1.getTemperature());
        assertTrue(loader.retryFetch());
        // Slot 2 is null, so the third retry finds no slot, returns false and shows "now" again:
        // slot 1's 10.
        assertFalse(loader.retryFetch());
        assertEquals(10, (int) now1.getTemperature());
    }

    @Test
    public void currentConditionsKeepTheChosenUnitsTheIconAndASpacedTemperature() throws Exception {
        WeatherXmlHandler handler = new WeatherXmlHandler();
        handler.setConvertToFahrenheit(false);
        // The temperature text is padded with newlines and spaces and still has to read as 15.
        read(handler, "<xml_api_reply><weather>\n<currentconditions>\n<temperature>\n  15\n</temperature>\n"
            + "<weathertext>Sunny</weathertext><weathericon>weather_sunny</weathericon></currentconditions>\n"
            + "<forecast><forecast_conditions><low data=\"10\"/><high data=\"21\"/></forecast_conditions></forecast>\n"
            + "</weather></xml_api_reply>");
        assertFalse(handler.isConvertToFahrenheit());
        Field field = WeatherXmlHandler.class.getDeclaredField("result"); // the handler has no getter for it
        field.setAccessible(true);
        WeatherForecast result = (WeatherForecast) field.get(handler);
        assertEquals(15, (int) result.getCurrentConditions().getTemperature());
        // weathericon weather_sunny must map to CLEAR.
        assertEquals(WeatherCondition.CLEAR, result.getCurrentConditions().getCondition());
        assertEquals(10, (int) result.getLastDay().getLow()); // Celsius, as chosen
        assertEquals(21, (int) result.getLastDay().getHigh());
    }
}
