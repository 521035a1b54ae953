/*
 * Works like the GPS listener for the network provider: the first fix cancels the timeout and goes
 * to the callback, and then both listeners are removed.
 */
package com.ixnedex.trueweathercities;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class NetworkLocationListener implements LocationListener 
{
  final LocationFinder finder; 
  NetworkLocationListener(LocationFinder finder)
  {
    this.finder =finder;
  }
  
  public final void onLocationChanged(Location location) 
  {        
    finder.timeoutTimer.cancel();    
    
    finder.callback.onLocationReceived(location);  

    // Both listeners are removed after the callback, so later fixes from either provider are no
    // longer delivered.
    finder.locationManager.removeUpdates(this);    
    finder.locationManager.removeUpdates(finder.gpsListener);
  }

  @Override
  public final void onProviderDisabled(String provider){}

  @Override
  public final void onProviderEnabled(String provider){}

  @Override
  public final void onStatusChanged(String provider, int status, Bundle extras){}  
}
