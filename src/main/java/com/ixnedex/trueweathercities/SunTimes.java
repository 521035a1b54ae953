/*
 * Computes today's official sunrise and sunset and the nautical twilight times for the activity's
 * location through SunTimeCalculator. It keeps each time both as a Calendar and as minutes after
 * midnight. computeTimes fills the fields, and the format methods and hasSunTimes read them
 * afterwards; -1 marks a time that is not known.
 */
package com.ixnedex.trueweathercities;

import com.ixnedex.trueweathercities.d.Coordinate;
import com.ixnedex.trueweathercities.d.SunTimeCalculator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class SunTimes {
    public Calendar sunriseTime, sunsetTime;
    int sunriseMinutes, sunsetMinutes;
    int twilightStartMinutes, twilightEndMinutes;
    int spareMinutesE, spareMinutesF;
    DateFormat timeFormat;

    
    final TrueWeatherActivity activity;

    public SunTimes(TrueWeatherActivity activity) {
        this.activity = activity;
        // -1 is the unknown marker that hasSunTimes tests; real values run from 0 to 23 * 60 + 59
        // = 1439.
        sunriseMinutes = -1;
        sunsetMinutes = -1;
        twilightStartMinutes = -1;
        twilightEndMinutes = -1;
        spareMinutesE = -1;
        spareMinutesF = -1;
        sunriseTime = null;
        sunsetTime = null;
        timeFormat = new SimpleDateFormat("HH:mm");
    }

    final String formatSunrise() {
        // Shows a placeholder until computeTimes has found a sunrise, otherwise the time as
        // 24-hour hours and minutes.
        return sunriseTime == null ? "??:??" :
                timeFormat.format(sunriseTime.getTime());
    }

    final String formatSunset() {
        return sunsetTime == null ? "??:??" :
                timeFormat.format(sunsetTime.getTime());
    }

    final void computeTimes(LocationResolver location) {
        // Without a location or a fix nothing is touched, so earlier results stay in place.
        if(location != null && location.hasLocation()) {
            // The calendar's default time zone goes to the calculator, the same zone Date.getHours
            // reads in below.
            final Calendar currentDate = Calendar.getInstance();
            final TimeZone tz = currentDate.getTimeZone();
            final Coordinate coordinate = new Coordinate(location.latitude,
                    location.longitude);
            final SunTimeCalculator sunTimeCalculator =
                    new SunTimeCalculator(coordinate, tz);

            sunriseTime =
                    sunTimeCalculator.officialSunrise(currentDate);
            if(sunriseTime != null) {
                // Minutes after midnight: a sunrise at 06:45 gives 6 * 60 + 45 = 405.
                sunriseMinutes = (sunriseTime.getTime().getHours() * 60) +
                        sunriseTime.getTime().getMinutes();
            }else{
                sunriseMinutes = -1;
            }

            sunsetTime =
                    sunTimeCalculator.officialSunset(currentDate);
            if(sunsetTime != null) {
                sunsetMinutes = (sunsetTime.getTime().getHours() * 60) +
                        sunsetTime.getTime().getMinutes();
            }else{
                sunsetMinutes = -1;
            }

            // A null nautical time stores -1 rather than keeping the previous value.
            Calendar tempTime = sunTimeCalculator.nauticalSunrise(currentDate);
            if(tempTime != null){
                twilightStartMinutes = (tempTime.getTime().getHours() * 60) +
                        tempTime.getTime().getMinutes();
            }else{
                twilightStartMinutes = -1;
            }

            tempTime = sunTimeCalculator.nauticalSunset(currentDate);
            if(tempTime != null){
                twilightEndMinutes = (tempTime.getTime().getHours() * 60) +
                        tempTime.getTime().getMinutes();
            }else{
                twilightEndMinutes = -1;
            }
        }
    }

    final boolean hasSunTimes() {
        // Only official sunrise and sunset are required, so the twilight values may still be -1.
        return this.sunriseMinutes != -1 && this.sunsetMinutes != -1;
    }
}
