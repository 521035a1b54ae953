/*
 * Fills a ForecastList from forecast XML, reading only attributes. A forecast element resets the
 * cursor, each time element opens a new ForecastEntry in the next slot, and the elements that
 * follow write into that slot until the next time element. Exceptions raised while an element is
 * read, such as from a missing attribute or a cursor of -1, are swallowed, so that element's
 * remaining fields are left as they were.
 */
package com.ixnedex.trueweathercities.data;

import java.text.ParseException;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ForecastXmlHandler extends DefaultHandler
{
    private ForecastList forecastList = null;

    private boolean inWeatherData = false;

    private boolean inTimeBlock = false;

    private boolean inLocation = false;

    private boolean inCloudBlock = false;

    private float targetLatitude;

    private float targetLongitude;

    public ForecastXmlHandler( ForecastList data, float latitude, float longitude )
    {
        this.forecastList = data;
        targetLatitude = latitude;
        targetLongitude = longitude;
    }

    @Override
    public final void characters( char[ ] ch, int start, int length )
    {
    }

    @Override
    public final void endDocument( )
    {
    }

    @Override
    public final void endElement( String namespaceURI, String localName, String qName )
    {
        if ( localName.equals( "weatherdata" ) )
        {
            inWeatherData = false;
        }
    }

    @Override
    public final void startDocument( )
    {
    }

    @Override
    public final void startElement( String namespaceURI, String localName, String qName, Attributes atts )
    {
        try
        {
            if ( localName.equals( "forecast" ) )
            {
                // Set to -1 so the first time element lands in slot 0. Without a forecast element
                // first, the cursor goes on from its current value, e.g. 0 on a new list, so the
                // first entry goes to slot 1.
                forecastList.currentIndex = -1;
            }
            else if ( localName.equals( "time" ) )
            {
                forecastList.currentIndex++;
                // Past the end the cursor is clamped, so extra periods overwrite the last slot:
                // with 5 slots and 7 time elements, slot 4 ends up holding the 7th. An empty array
                // gives index -1, which throws and is swallowed.
                if ( forecastList.currentIndex >= forecastList.entries.length )
                    forecastList.currentIndex = forecastList.entries.length - 1;

                // The entry is created before the date is parsed, so a bad day still yields a
                // fresh entry with time and dayText unset.
                forecastList.entries[ forecastList.currentIndex ] = new ForecastEntry( forecastList );
                String day = atts.getValue( "day" );
                try
                {
                    // The zone is set before each parse, so a yyyy-MM-dd day maps to midnight UTC.
                    forecastList.dayFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
                    forecastList.entries[ forecastList.currentIndex ].time = forecastList.dayFormat.parse( day );
                    forecastList.entries[ forecastList.currentIndex ].dayText = new String( day );
                }
                catch ( ParseException e )
                {
                    e.printStackTrace( );
                }
            }
            else if ( localName.equals( "temperature" ) )
            {
                String min = atts.getValue( "min" );
                String max = atts.getValue( "max" );
                // A child element met before any time element sees a cursor of -1; the array
                // access throws and the element is ignored.
                ForecastEntry entry = forecastList.entries[ forecastList.currentIndex ];
                entry.minKelvin = Float.parseFloat( min );
                // Celsius values are derived: a min of 273.15 K becomes 0.0.
                entry.minCelsius = entry.minKelvin - 273.15f;
                entry.maxKelvin = Float.parseFloat( max );
                entry.maxCelsius = entry.maxKelvin - 273.15f;
            }
            else if ( localName.equals( "humidity" ) )
            {
                String value = atts.getValue( "value" );
                forecastList.entries[ forecastList.currentIndex ].humidity = Float.parseFloat( value );
            }
            else if ( localName.equals( "pressure" ) )
            {
                String value = atts.getValue( "value" );
                forecastList.entries[ forecastList.currentIndex ].pressure = Float.parseFloat( value );
            }
            else if ( localName.equals( "windSpeed" ) )
            {
                // The speed comes from the mps attribute, not from a value attribute.
                String mps = atts.getValue( "mps" );
                String name = atts.getValue( "name" );
                ForecastEntry entry = forecastList.entries[ forecastList.currentIndex ];
                entry.windSpeed = Float.parseFloat( mps );
                entry.windSpeedName = new String( name );
            }
            else if ( localName.equals( "windDirection" ) )
            {
                String deg = atts.getValue( "deg" );
                String code = atts.getValue( "code" );
                String name = atts.getValue( "name" );
                ForecastEntry entry = forecastList.entries[ forecastList.currentIndex ];
                entry.windDegrees = Float.parseFloat( deg );
                entry.windCode = new String( code );
                entry.windName = new String( name );
            }
            else if ( localName.equals( "clouds" ) )
            {
                // all holds the numeric cloud cover, value its text.
                String all = atts.getValue( "all" );
                String value = atts.getValue( "value" );
                ForecastEntry entry = forecastList.entries[ forecastList.currentIndex ];
                entry.cloudiness = Float.parseFloat( all );
                entry.cloudsText = new String( value );
            }
            else if ( localName.equals( "precipitation" ) )
            {
                String value = atts.getValue( "value" );
                String type = atts.getValue( "type" );
                ForecastEntry entry = forecastList.entries[ forecastList.currentIndex ];
                // A missing value means 0.0; type is still required, and if it is absent
                // precipitationType stays unset.
                if ( value != null )
                {
                    entry.precipitation = Float.parseFloat( value );
                }
                else
                {
                    entry.precipitation = 0.0f;
                }
                entry.precipitationType = new String( type );
            }
            else if ( localName.equals( "symbol" ) )
            {
                String number = atts.getValue( "number" );
                String name = atts.getValue( "name" );
                String var = atts.getValue( "var" );
                ForecastEntry entry = forecastList.entries[ forecastList.currentIndex ];
                // If number is missing or not numeric, the throw also skips name and var.
                entry.symbolNumber = Integer.parseInt( number );
                entry.symbolName = new String( name );
                entry.symbolVar = new String( var );
            }
        }
        catch ( Exception ex )
        {
            // Malformed or missing attributes are skipped
        }
    }
}
