/*
 * Reports the first GPS fix to the finder's callback, then removes both of the finder's listeners
 * so that neither provider delivers another result.
 */
package com.ixnedex.trueweathercities;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsLocationListener implements LocationListener
{     
  final LocationFinder finder;
  GpsLocationListener(LocationFinder finder)
  {
    this.finder=finder;
  }
  public final void onLocationChanged(Location location) 
  {
     
     // The timer is cancelled before reporting so that the timeout task cannot also deliver a
     // last-known location.
     finder.timeoutTimer.cancel();    
     
     finder.callback.onLocationReceived(location);  
 
     finder.locationManager.removeUpdates(this);        
     finder.locationManager.removeUpdates(finder.networkListener);
  }

  @Override
  public final void onProviderDisabled(String provider) {}

  @Override
  public final void onProviderEnabled(String provider) {}

  @Override
  public final void onStatusChanged(String provider, int status, Bundle extras) {} 
}
