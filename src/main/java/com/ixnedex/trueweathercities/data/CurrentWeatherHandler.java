/*
 * Turns a current-weather XML document into a CityWeather on the supplied CurrentWeatherData,
 * reading only element attributes. The parser calls startElement for each element; a current
 * element creates a fresh CityWeather, and every later element writes into that object, so current
 * must come first or the later writes throw and are dropped. Any exception while one element is
 * read is swallowed, so a bad attribute leaves that element's remaining fields, and all earlier
 * values, as they were.
 */
package com.ixnedex.trueweathercities.data;

import java.text.ParseException;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class CurrentWeatherHandler extends DefaultHandler
{
    private CurrentWeatherData target = null;

    private boolean inWeatherData = false;

    private boolean inCityBlock = false;

    private boolean inCoordBlock = false;

    private boolean inPrecipBlock = false;

    private float targetLatitude;

    private float targetLongitude;

    public CurrentWeatherHandler( CurrentWeatherData data, float latitude, float longitude )
    {
        this.target = data;
        targetLatitude = latitude;
        targetLongitude = longitude;
    }

    /**
     * Element text is ignored; every value comes from attributes.
     */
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
        // Only clears the weatherdata flag; nothing is written at element end.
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
            // Matches on localName, which SAX fills only when the parser is namespace-aware. A new
            // CityWeather replaces any previous one, so a second current element discards what was
            // parsed before it.
            if ( localName.equals( "current" ) )
            {
                target.city = new CityWeather( target );
            }
            else if ( localName.equals( "city" ) )
            {
                String id = atts.getValue( "id" );
                String name = atts.getValue( "name" );
                // A missing or non-numeric id throws here, and the name assignment below is then
                // skipped.
                target.city.cityId = Long.parseLong( id );
                target.city.cityName = new String( name );
            }
            else if ( localName.equals( "coord" ) )
            {
                String lat = atts.getValue( "lat" );
                String lon = atts.getValue( "lon" );
                target.city.latitude = Float.parseFloat( lat );
                target.city.longitude = Float.parseFloat( lon );
            }
            else if ( localName.equals( "temperature" ) )
            {
                String value = atts.getValue( "value" );
                target.city.temperatureKelvin = Float.parseFloat( value );
                // Celsius is derived, not read: 293.15 K gives 20.0.
                target.city.temperatureCelsius = target.city.temperatureKelvin - 273.15f;
            }
            else if ( localName.equals( "humidity" ) )
            {
                String value = atts.getValue( "value" );
                target.city.humidity = Float.parseFloat( value );
            }
            else if ( localName.equals( "pressure" ) )
            {
                String value = atts.getValue( "value" );
                target.city.pressure = Float.parseFloat( value );
            }
            else if ( localName.equals( "speed" ) )
            {
                String value = atts.getValue( "value" );
                String name = atts.getValue( "name" );
                target.city.windSpeed = Float.parseFloat( value );
                target.city.windSpeedName = new String( name );
            }
            else if ( localName.equals( "direction" ) )
            {
                String value = atts.getValue( "value" );
                String code = atts.getValue( "code" );
                String name = atts.getValue( "name" );
                target.city.windDegrees = Float.parseFloat( value );
                // new String on a null attribute throws, so if code is absent, windDegrees is kept
                // but windCode and windName stay unset.
                target.city.windCode = new String( code );
                target.city.windName = new String( name );
            }
            else if ( localName.equals( "clouds" ) )
            {
                String value = atts.getValue( "value" );
                String name = atts.getValue( "name" );
                target.city.cloudiness = Float.parseFloat( value );
                target.city.cloudsName = new String( name );
            }
            else if ( localName.equals( "precipitation" ) )
            {
                String value = atts.getValue( "value" );
                String mode = atts.getValue( "mode" );
                String unit = atts.getValue( "unit" );
                // An absent value counts as 0.0. mode and unit are still required, and a missing
                // mode also leaves unit unset.
                if ( value != null )
                {
                    target.city.precipitation = Float.parseFloat( value );
                }
                else
                {
                    target.city.precipitation = 0.0f;
                }
                target.city.precipitationMode = new String( mode );
                target.city.precipitationUnit = new String( unit );
            }
            else if ( localName.equals( "weather" ) )
            {
                String number = atts.getValue( "number" );
                String value = atts.getValue( "value" );
                String icon = atts.getValue( "icon" );
                target.city.weatherNumber = Integer.parseInt( number );
                target.city.weatherValue = new String( value );
                target.city.weatherIcon = new String( icon );
            }
            else if ( localName.equals( "lastupdate" ) )
            {
                String value = atts.getValue( "value" );
                try
                {
                    // The zone is set before every parse, so the timestamp is read as UTC; a
                    // failed parse is printed and leaves lastUpdate unchanged.
                    target.timestampFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
                    target.city.lastUpdate = target.timestampFormat.parse( value );
                }
                catch ( ParseException e )
                {
                    e.printStackTrace( );
                }
            }
        }
        catch ( Exception ex )
        {
            // Malformed or missing attributes are skipped
        }
    }
}
