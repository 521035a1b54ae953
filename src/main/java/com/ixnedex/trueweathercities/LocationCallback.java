/*
 * Receives one location result, which may be null after a timeout.
 */
package com.ixnedex.trueweathercities;

import android.location.Location;

public abstract class LocationCallback
{
  public abstract void onLocationReceived(Location location);  
}
