/*
 * Receives location updates for a LocationResolver and writes each usable fix straight into its
 * fields. The coordinates are saved and also copied into the fallback pair, the resolver is asked
 * to resolve a name until it has a fix, and the weather loader is flagged to load.
 */
package com.ixnedex.trueweathercities;

import android.location.Location;

final class LocationUpdateListener
  extends LocationCallback
{
  LocationUpdateListener(LocationResolver resolver) {
    outerThis = resolver;
  }
 
  @Override
  public final void onLocationReceived(Location location) {
    if (location == null || location.getLatitude() == -1000.0D) {
      return;
    } else {
    	outerThis.latitude = location.getLatitude();
    	outerThis.longitude = location.getLongitude();
    	outerThis.store.saveLocation((float) outerThis.latitude, (float) outerThis.longitude);
        outerThis.fallbackLatitude = outerThis.latitude;
        outerThis.fallbackLongitude = outerThis.longitude;
        if (!outerThis.gotFix) {
        	outerThis.updateLocation();
        }
        outerThis.cityInfo.loading = true;
    }
  }
  
  final LocationResolver outerThis;
}
