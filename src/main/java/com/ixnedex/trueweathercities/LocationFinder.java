/*
 * Starts a one-shot location search: startLocating registers a listener for each enabled provider,
 * GPS and network, and arms a two-minute timer. The first to act wins. Either a listener's fix
 * cancels the timer and removes both listeners, or the timeout task removes them and reports the
 * newest last-known location. The listeners and the task share state through this finder's fields.
 */
package com.ixnedex.trueweathercities;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.Timer;

public final class LocationFinder
{    
  boolean gpsEnabled =false;
  boolean networkEnabled=false;
  
  LocationListener gpsListener = new GpsLocationListener(this);
  LocationListener networkListener = new NetworkLocationListener(this);
  
  LocationManager locationManager; 
  Timer timeoutTimer;
     
  LocationCallback callback;
    
  public final boolean startLocating(Context context,LocationCallback callback)
  {                  
    this.callback = callback;
    if(locationManager == null)
      this.locationManager = (LocationManager)context.
        getSystemService(Context.LOCATION_SERVICE);

    // Each provider is checked in its own try, so a failure on one leaves that flag as it was
    // without skipping the other.
    try
    {
      gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    } 
    catch (Exception ex) 
    {}
  
    try
    {
      networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    } 
    catch (Exception ex) 
    {}
  
// don't start listeners if no provider is enabled
    if(!gpsEnabled && !networkEnabled)
      return false;
    else
    {
      if (gpsEnabled)
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
      
      if (networkEnabled)
      locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
      
      timeoutTimer = new Timer();
      timeoutTimer.schedule(new LocationTimeoutTask(this), 2*60*1000); // max 2 mins
      return true; 
    }
  }

}
