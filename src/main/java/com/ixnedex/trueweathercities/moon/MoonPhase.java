/*
 * Estimates the Moon's phase angle for a Julian Day and derives from it whether the Moon is waning
 * and how much of its disc is lit. The constructor does all of the computing; both queries only
 * read the stored angle.
 */
package com.ixnedex.trueweathercities.moon;

public final class MoonPhase
{
    private double julianCenturies;

    private double phaseAngle;

    public MoonPhase( )
    {
        this( new JulianDate( ) );
    }

    public MoonPhase( JulianDate julianDate )
    {
        // Julian centuries of 36525 days counted from JD 2451545.0, the value JulianDate gives for
        // year 2000, month 1, day 1 at hour 12.
        this.julianCenturies = ( julianDate.getJulianDay( ) - 2451545.0 ) / 36525.0;

        // fundamental arguments
        double meanElongation = 297.8501921 + this.julianCenturies * ( 445267.1114034 + this.julianCenturies * ( -0.0018819 + this.julianCenturies * ( 1 / 545868.0 - this.julianCenturies / 113065000.0 ) ) );
        double sunMeanAnomaly = 357.5291092 + this.julianCenturies * ( 35999.0502909 + this.julianCenturies * ( -0.0001536 + this.julianCenturies / 24490000.0 ) );
        double moonMeanAnomaly = 134.9633964 + this.julianCenturies * ( 477198.8675055 + this.julianCenturies * ( 0.0087414 + this.julianCenturies * ( 1 / 69699.0 - this.julianCenturies / 14712000.0 ) ) );

        // All angles are in degrees and are not reduced to 0 to 360; the sin and cos below give
        // the same result for any multiple of 360.
        this.phaseAngle = 180 - meanElongation - 6.289 * Math.sin( Math.toRadians( moonMeanAnomaly ) ) + 2.1 * Math.sin( Math.toRadians( sunMeanAnomaly ) ) - 1.274 * Math.sin( Math.toRadians( 2 * meanElongation - moonMeanAnomaly ) ) - 0.658 * Math.sin( Math.toRadians( 2 * meanElongation ) ) - 0.214 * Math.sin( Math.toRadians( 2 * moonMeanAnomaly ) ) - 0.110 * Math.sin( Math.toRadians( meanElongation ) );
    }

    public boolean isWaning( )
    {
        double x = Math.sin( Math.toRadians( this.phaseAngle ) );
        // Waning when the sine is negative, e.g. at 270 degrees; when the sine is exactly 0, a
        // positive cosine (angle 0, lit 100 percent) also counts as waning.
        return x < 0 || ( !( x > 0 ) && Math.cos( Math.toRadians( this.phaseAngle ) ) > 0 );
    }

    public int getIlluminationPercent( )
    {
        // Maps the cosine from -1..1 onto 0..100: 0 degrees gives 100, 90 gives 50 and 180 gives
        // 0.
        return ( int )Math.round( ( Math.cos( Math.toRadians( this.phaseAngle ) ) + 1.0 ) * 0.5 * 100.0 );
    }
}
