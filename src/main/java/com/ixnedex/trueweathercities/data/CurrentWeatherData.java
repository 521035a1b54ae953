/*
 * Container that the current-weather parse writes into: the handler replaces city on each current
 * element and reads lastupdate values through timestampFormat, whose pattern expects a date, a
 * literal T, then hours, minutes and seconds.
 */
package com.ixnedex.trueweathercities.data;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import com.ixnedex.trueweathercities.e.CurrentConditions;

public final class CurrentWeatherData
{
    public CityWeather city;

    private CurrentConditions cityCache = null;

    private ArrayList history = new ArrayList( 4 );

    DateFormat timestampFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );

    float latitude = -300;

    float longitude = -300;

    float lowerBound = -300;

    float upperBound = -300;

}
