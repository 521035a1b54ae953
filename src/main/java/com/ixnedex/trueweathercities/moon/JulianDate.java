/*
 * Computes the Julian Day number for a UTC date and time, either the current instant or a given
 * year, month, day and hour. Each constructor stores the fields, turns them into a fractional day,
 * derives julianDay from that and then validates, so the order matters: computeJulianDay reads
 * dayFraction and validate checks it. Out-of-range fields make the constructor throw a checked
 * Exception that no throws clause declares.
 */
package com.ixnedex.trueweathercities.moon;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

public final class JulianDate
{
    private static SimpleTimeZone UTC_ZONE = new SimpleTimeZone( 0, "Z" );

    private static final double MONTH_FACTOR = 30.6001;

    private double dayFraction;

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private double julianDay;
    /**
     * 86400 seconds, used to turn the time of day into a fraction of a day.
     */
    private double secondsPerDay = 24d * 60d * 60d;

    public JulianDate( )
    {
        GregorianCalendar c = new GregorianCalendar( UTC_ZONE );
        c.setTime( new Date( ) );

        this.year = c.get( Calendar.YEAR );
        // Calendar months count from 0, while the formula expects 1 to 12.
        this.month = c.get( Calendar.MONTH ) + 1;
        this.day = c.get( Calendar.DAY_OF_MONTH );

        this.hour = c.get( Calendar.HOUR_OF_DAY );
        this.minute = c.get( Calendar.MINUTE );
        this.second = c.get( Calendar.SECOND );

        computeDayFraction( );
        computeJulianDay( );
        validate( );
    }

    public JulianDate( int year, int month, int day, int hour )
    {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = 0;
        this.second = 0;
        computeDayFraction( );
        computeJulianDay( );
        validate( );
    }

    private static int toFloorInt( final double x )
    {
        // Rejects negative input by throwing a plain Exception.
        if ( x < 0.0 ) { throw sneakyThrow( new Exception( "Hey, this is negative: " + x ) ); }
        return ( int )java.lang.Math.floor( x );
    }

    private void computeDayFraction( )
    {
        // Day of month plus the elapsed share of the day: day 15 at 18:00:00 gives 15 +
        // 64800/86400 = 15.75.
        this.dayFraction = this.day + ( ( this.second + ( this.minute + this.hour * 60d ) * 60d ) / this.secondsPerDay );
    }

    // Throws a checked exception when a date field is out of range
    private void validate( )
    {
        // Runs after julianDay is computed, so a bad field still makes the constructor throw; the
        // hour constructor sets minute and second to 0, which always pass.
        if ( ( month <= 0 ) || ( month > 12 ) || ( day <= 0 ) || ( day > 31 ) || ( this.dayFraction < 0.0 ) || ( this.dayFraction >= 32.0 ) || ( hour < 0 ) || ( hour > 23 ) || ( minute < 0 ) || ( minute > 59 ) || ( second < 0 ) || ( second > 59 ) ) { throw sneakyThrow( new Exception( ) ); }
    }

    private void computeJulianDay( )
    {
        int B = 0;
        int Y = this.year;
        int M = this.month;
        switch ( M )
        {
        case 1:
        case 2:
            // January and February count as months 13 and 14 of the previous year.
            Y -= 1;
            M += 12;
            break;
        default:
            break;
        }
        // Gregorian correction only for dates after 1582-10-04
        if ( ( this.year > 1582 ) || ( ( this.year == 1582 ) && ( ( this.month > 10 ) || ( ( this.month == 10 ) && ( this.day > 4 ) ) ) ) )
        {
            // The test uses the unadjusted year, month and day. For year 2000, month 1, day 1,
            // hour 12: Y=1999, M=13, A=19, B=2-19+4=-13, dayFraction 1.5, so 2452653 + 428 + 1.5 -
            // 13 - 1524.5 = 2451545.0.
            final int A = toFloorInt( Y / 100d );
            B = 2 - A + toFloorInt( A / 4d );
        }

        final double days_per_year = 365.25;
        this.julianDay = java.lang.Math.floor( ( days_per_year * ( Y + 4716 ) ) ) + java.lang.Math.floor( ( MONTH_FACTOR * ( M + 1 ) ) ) + this.dayFraction + B - 1524.5;
    }

    public double getJulianDay( )
    {
        return this.julianDay;
    }

    public String toString( )
    {
        return this.year + "-" + this.month + "-" + this.dayFraction + "(" + this.day + ")--" + this.hour + ":" + this.minute + ":" + this.second + "--" + this.julianDay;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
    {
        // The unchecked cast lets a checked Throwable escape without a throws clause; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw ( T )thrown;
    }
}
