/*
 * Checks SunTimeCalculator against known sun times at a midsummer date for a coordinate and time
 * zone. hhmm reads hour and minute from the returned Calendars in that zone.
 */
package com.ixnedex.trueweathercities.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import org.junit.Test;

public class SunTimeCalculatorTest {
    private static String hhmm(Calendar c) {
        return String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    @Test
    public void parisOnMidsummerDay() {
        TimeZone paris = TimeZone.getTimeZone("Europe/Paris");
        Calendar day = new GregorianCalendar(paris);
        // clear() drops the current time of day, so only the set date reaches the calculator.
        day.clear();
        day.set(2024, Calendar.JUNE, 21);
        SunTimeCalculator calculator = new SunTimeCalculator(new Coordinate(48.8566, 2.3522), paris);
        // published times for Paris that day: sunrise 05:47, sunset 21:58
        assertEquals("05:47", hhmm(calculator.officialSunrise(day)));
        assertEquals("21:58", hhmm(calculator.officialSunset(day)));
        // Nautical times are the sun 12 degrees below the horizon, hence earlier than sunrise and
        // later than sunset.
        assertEquals("04:04", hhmm(calculator.nauticalSunrise(day)));
        assertEquals("23:41", hhmm(calculator.nauticalSunset(day)));
    }

    @Test
    public void noSunsetUnderTheMidnightSun() {
        TimeZone oslo = TimeZone.getTimeZone("Europe/Oslo");
        Calendar day = new GregorianCalendar(oslo);
        day.clear();
        day.set(2024, Calendar.JUNE, 21);
        SunTimeCalculator calculator = new SunTimeCalculator(new Coordinate(78.22, 15.65), oslo);
        // At 78.22 degrees north the sun does not set that day, so both official times come back
        // null.
        assertNull(calculator.officialSunrise(day));
        assertNull(calculator.officialSunset(day));
    }
}
