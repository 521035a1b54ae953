/*
 * Runs on the Timer's thread when no fix arrived in time, so the callback may be called off the
 * thread that started locating. It stops both listeners and reports the newer last-known location
 * of the enabled providers, or null.
 */
package com.ixnedex.trueweathercities;

import android.location.Location;
import android.location.LocationManager;

import java.util.TimerTask;

final class LocationTimeoutTask extends TimerTask
{
  final LocationFinder finder;
  LocationTimeoutTask(LocationFinder finder)
  {
    this.finder=finder;
  }
  public final void run()
  {                  
    // The listeners are removed first so that a fix arriving now cannot be reported a second time.
    finder.locationManager.removeUpdates(finder.gpsListener);
    finder.locationManager.removeUpdates(finder.networkListener);
        
    Location netLoc =null;
    Location gpsLoc = null;
    
    if (finder.gpsEnabled)    
      gpsLoc = finder.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    if (finder.networkEnabled)
      netLoc = finder.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    
    if(gpsLoc!=null && netLoc!=null)
    {
      // The newer timestamp wins. On a tie, for example both at 1000 ms, the strict > picks the
      // network location.
      if(gpsLoc.getTime()>netLoc.getTime())
        finder.callback.onLocationReceived(gpsLoc);
      else
        finder.callback.onLocationReceived(netLoc);
    } 
    else if (gpsLoc!=null) 
      finder.callback.onLocationReceived(gpsLoc);
    else if (netLoc !=null) 
      finder.callback.onLocationReceived(netLoc);
    else
      finder.callback.onLocationReceived(null);
  }
}
