package com.ixnedex.trueweathercities.d;

import java.math.BigDecimal;

/**
 * Standard zeniths which can be used for sunrise and sunset calculations.
 */

public final class Zenith {

    //------------------------------------------------------------------------
    // STANDARD ZENITHS
    //------------------------------------------------------------------------

    /** Astronomical sunrise/set is when the sun is 18° below the horizon. */
    public static final Zenith ASTRONOMICAL = new Zenith( 108d );

    /** Nautical sunrise/set is when the sun is 12° below the horizon. */
    public static final Zenith NAUTICAL     = new Zenith( 102d );

    /** Civil sunrise/set is when the sun is 6° below the horizon. */
    public static final Zenith CIVIL        = new Zenith( 96d  );

    /** Official sunrise/set is when the sun is 0.833° below the horizon.
     * This accounts for the refraction of the Earth's atmosphere. */
    public static final Zenith OFFICIAL     = new Zenith( 90.8333d  );

    /** The degrees describing this zenith. */
    private final BigDecimal degrees;

    /** Creates a new zenith from a given angle. */
    private Zenith( final double degrees ) { this.degrees = BigDecimal.valueOf( degrees ); }

    /** Returns the degrees of calculation */
    public final BigDecimal getDegrees() { return this.degrees; }
}
