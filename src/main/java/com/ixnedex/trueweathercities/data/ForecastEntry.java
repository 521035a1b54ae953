/*
 * One forecast period's values as public fields, filled by ForecastXmlHandler from a time element
 * and the elements after it; forecastList points back to the list that owns the entry.
 */
package com.ixnedex.trueweathercities.data;

import java.util.Date;

public final class ForecastEntry
{
    public ForecastEntry( ForecastList parent )
    {
        this.forecastList = parent;
    }

    final ForecastList forecastList;

    public Date time;
    public float minKelvin;
    public float maxKelvin;

    /**
     * Derived by the handler: Kelvin minus 273.15.
     */
    public float minCelsius;
    public float maxCelsius;

    public float humidity;
    public float pressure;

    public float windSpeed;

    public String windSpeedName;
    public float windDegrees;

    public String windCode;

    public String windName;
    public float cloudiness;

    public String cloudsText;
    public int symbolNumber;

    public String symbolName;
    public String symbolVar;

    public float precipitation;

    public String precipitationType;
    /**
     * The raw day attribute, set only when it parses as a date.
     */
    public String dayText;
}
