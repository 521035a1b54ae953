/*
 * Starts weather requests through a GenieService, either for a point or for a city name, passing
 * the listener given at construction to each fetch. Both load methods reuse the one GenieRequest
 * field, setting its location, fake location, locale and weather type anew before calling fetch.
 */
package com.ixnedex.trueweathercities.loader;

import android.content.Context;

import com.app.mobile.news.genie.content.model.GeoPoint;
import com.app.mobile.news.genie.content.client.GenieClient;
import com.app.mobile.news.genie.content.client.GenieListener;
import com.app.mobile.news.genie.content.client.GenieRequest;
import com.app.mobile.news.genie.content.client.GenieService;
import com.app.core.util.ClientConfig;
import com.ixnedex.trueweathercities.LocalizedStrings;

public final class WeatherLoader
{

    public WeatherLoader( Context context, GenieListener listener, LocalizedStrings strings )
    {
        this.context = context;
        this.config = new ClientConfig( context );
        this.listener = listener;
        this.strings = strings;
        requester = new GenieClient( context, config );
    }

    final Context context;
    ClientConfig config;
    /**
     * Static: each constructor replaces it, so every WeatherLoader fetches through the client
     * built by the most recent construction.
     */
    private static GenieService requester;
    final GenieListener listener;
    LocalizedStrings strings;

    GenieRequest request = new GenieRequest();

    public final void loadByCoordinates( float location_lat, float location_lon )
    {
        GeoPoint p = new GeoPoint( location_lat, location_lon );
        request.setLocation( p );
        // Clears any name a previous loadByName set on the shared request.
        request.setFakeLocation( null );
        request.setLocale( this.strings.getLocale( ) );

        request.removeWeatherType( );
        request.addWeatherType( );

        requester.fetch( request, listener );
    }

    public final void loadByName( String cityName )
    {
        // The location is set to 0,0 and the city name goes in as the fake location.
        GeoPoint p = new GeoPoint( 0, 0 );
        request.setLocation( p );
        request.setFakeLocation( cityName );
        request.setLocale( this.strings.getLocale( ) );

        request.removeWeatherType( );
        request.addWeatherType( );

        requester.fetch( request, listener );

    }
}
