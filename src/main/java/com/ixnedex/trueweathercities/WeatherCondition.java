/*
 * Lists weather conditions; the sky fader indexes colors by ordinal and treats the first three
 * apart.
 */
package com.ixnedex.trueweathercities;

public enum WeatherCondition {
    CLEAR,
    MOSTLY_SUNNY,
    PARTLY_SUNNY,
    CLOUDY,
    MOSTLY_CLOUDY,
    RAIN,
    LIGHT_RAIN,
    CHANCE_RAIN,
    CHANCE_STORM,
    CHANCE_SNOW,
    STORM,
    TSTORM,
    TSTORM_CHANCE,
    FOG,
    SNOW,
    RAIN_SNOW,
    LIGHT_SNOW
}
