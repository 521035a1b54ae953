/*
 * Lists the weather categories that icon names are mapped to, with UNKNOWN as the fallback.
 */
package com.ixnedex.trueweathercities.e;

public enum WeatherCondition {

    CLEAR,
    THUNDERSTORM,
    SNOW,
    RAIN,
    SNOW_RAIN,
    LOW_RAIN,
    PARTLY_CLOUDY,
    MOSTLY_CLOUDY,
    MIST,
    ICY_SLEET,
    DRIZZLE,
    CHANCE_TSTROM,
    CHANCE_RAIN,
    CHANCE_SNOW,
    FOG,
    FLURRIES,
    CLOUDY,
    UNKNOWN;

}
