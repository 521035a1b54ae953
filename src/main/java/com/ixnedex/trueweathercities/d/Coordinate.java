package com.ixnedex.trueweathercities.d;

import java.math.BigDecimal;

/**
 * Represents a coordinate on the surface of the Earth.
 */
public final class Coordinate {

    /** The latitude of this coordinate in decimal format. */
    private BigDecimal latitude;

    /** The longitude of this coordinate in decimal format. */
    private BigDecimal longitude;

    /**
     * Creates a new instance.
     *
     * @param latitude  latitude in decimal format.
     * @param longitude longitude in decimal format.
     */

    public Coordinate( final double latitude, final double longitude ) {

        // Built from the double's exact binary value, so 51.5 stays 51.5 but 0.1 becomes a long
        // expansion rather than 0.1; BigDecimal.valueOf would keep the short decimal form.
        this.latitude  = new BigDecimal( latitude  );
        this.longitude = new BigDecimal( longitude );
    }

    /**
     * Returns the latitude of this coordinate.
     *
     * @return a {@link BigDecimal} value in decimal format.
     */

    public final BigDecimal getLatitude() {

        // The same BigDecimal instance is returned each time; BigDecimal is immutable, so callers
        // cannot change this coordinate through it.
        return this.latitude;
    }

    /**
     * Returns the longitude of this coordinate.
     *
     * @return a {@link BigDecimal} value in decimal format.
     */

    public final BigDecimal getLongitude() {

        return this.longitude;
    }
}
