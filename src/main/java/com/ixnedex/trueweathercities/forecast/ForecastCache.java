package com.ixnedex.trueweathercities.forecast;

import android.location.Location;

import com.ixnedex.trueweathercities.e.CurrentConditions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

// holds the parsed forecast entries, the current forecast and forecasts stored for earlier locations
public final class ForecastCache
{
	/**
	 * Kept for the cache owner; not read by the code here.
	 */
	private CurrentConditions conditions = null;

	private ArrayList pending = new ArrayList(4);
	public Forecast current = new Forecast(this); // forecast for the present time
	/**
	 * Two slots: a third location evicts the least recently used one.
	 */
	public CachedForecast[] slots = new CachedForecast[2]; // forecasts stored for earlier locations, reused within
		// 100 KM of the current position
	public Forecast[] entries = new Forecast[300]; // entries of the parsed forecast
	public Forecast latest = new Forecast(this);
	/**
	 * -300 lies outside any valid latitude and marks "no location yet".
	 */
	float lastLatitude=-300, lastLongitude=-300, pendingLatitude=-300, pendingLongitude=-300; // location for latest cache update
	int entryIndex=-1; //the current date / time entry index
	
	boolean inValidRange = false; // whether precipitation and symbol of the current time interval are taken
	
	// generic helper function - gets the distance in km between two provided points using Android code.
	public static long distanceKm(float latitudeA, float longitudeA, float latitudeB, float longitudeB) {
		Location a,b;
		a = new Location("aloc");
		b = new Location("bloc");
		
		a.setLatitude(latitudeA);
		a.setLongitude(longitudeA);
		b.setLatitude(latitudeB);
		b.setLongitude(longitudeB);
		// The cast applies before the division, so metres are truncated then divided: 1999.9 m
		// gives 1 km.
		return (long)b.distanceTo(a)/1000;
	}
	
	// format of the time attributes in the forecast XML
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
}
