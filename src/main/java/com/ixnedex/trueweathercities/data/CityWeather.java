/*
 * Holds one city's current conditions as public fields, which CurrentWeatherHandler fills one XML
 * element at a time; each instance keeps a back-reference to the CurrentWeatherData that created
 * it.
 */
package com.ixnedex.trueweathercities.data;

import java.util.Date;

public final class CityWeather
{
    public CityWeather( CurrentWeatherData parent )
    {
        this.owner = parent;
    }

    public long cityId;
    public String cityName;

    public float latitude;
    public float longitude;

    public float temperatureKelvin;
    /**
     * Derived, not parsed: the handler sets it to temperatureKelvin minus 273.15.
     */
    public float temperatureCelsius;

    public float humidity;

    public float pressure;

    public float windSpeed;

    public String windSpeedName;

    public float windDegrees;

    public String windCode;

    public String windName;

    public float cloudiness;

    public String cloudsName;

    public float precipitation;

    public String precipitationMode;

    public String precipitationUnit;

    public int weatherNumber;

    public String weatherValue;

    public String weatherIcon;

    public Date lastUpdate;

    final CurrentWeatherData owner;
}
