package com.ixnedex.trueweathercities.d;

import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Class for calculating sunrise and sunset times.
 */

public final class SunTimeCalculator {

    /** The calculator doing the actual work. */
    private SolarEventCalculator calculator;

    /**
     * Creates a new calculator for a specific {@link Coordinate} and
     * {@link TimeZone}.
     *
     * @param location representing the location on Earth.
     * @param timeZone describing the daylight saving rules for the location.
     */

    public SunTimeCalculator(final Coordinate location, final TimeZone timeZone) {

        // Every sunrise and sunset method delegates to this one calculator, fixed to the location
        // and time zone given here.
        this.calculator = new SolarEventCalculator(new Location(location.getLatitude().doubleValue(),
                location.getLongitude().doubleValue()), timeZone);
    }

    /**
     * Returns the nautical sunrise time for a given date.
     *
     * @param date representing a day.
     * @return a {@link Calendar} representing the sunrise time.
     */

    public final Calendar nauticalSunrise(final Calendar date) {

        // Nautical uses the 102° zenith, so this time comes earlier than officialSunrise for the
        // same day.
        return this.calculator.computeSunriseCalendar(com.luckycatlabs.sunrisesunset.Zenith.NAUTICAL, date);
    }

    /**
     * Returns the nautical sunset time for a given date.
     *
     * @param date representing a day.
     * @return a {@link Calendar} representing the sunset time.
     */

    public final Calendar nauticalSunset(final Calendar date) {

        // Nautical uses the 102° zenith, so this time comes later than officialSunset for the same
        // day.
        return this.calculator.computeSunsetCalendar(com.luckycatlabs.sunrisesunset.Zenith.NAUTICAL, date);
    }

    /**
     * Returns the official sunrise time for a given date.
     *
     * @param date representing a day.
     * @return a {@link Calendar} representing the sunrise time.
     */

    public final Calendar officialSunrise(final Calendar date) {

        // Official uses the 90.8333° zenith, which allows for atmospheric refraction.
        return this.calculator.computeSunriseCalendar(com.luckycatlabs.sunrisesunset.Zenith.OFFICIAL, date);
    }

    /**
     * Returns the official sunset time for a given date.
     *
     * @param date representing a day.
     * @return a {@link Calendar} representing the sunset time.
     */

    public final Calendar officialSunset(final Calendar date) {

        return this.calculator.computeSunsetCalendar(com.luckycatlabs.sunrisesunset.Zenith.OFFICIAL, date);
    }

}
