/*
 * Resolves a place for the weather widget in one of two modes, picked by useDeviceLocation:
 * reverse-geocoding the device's last known fix into a display name, or forward-geocoding a typed
 * cityName into coordinates. Callers set useDeviceLocation and cityName, call updateLocation, then
 * read the public latitude, longitude and cityName fields. The platform Geocoder is tried first;
 * when it throws, an HTTP request to a remote JSON geocoding service is made by fetchGeocodeJson,
 * and the reply is read by parseCoordinates or extractCityName. Both coordinates set to -1000 mark
 * "no position", and lastQuery lets a repeated city lookup be skipped.
 */
package com.ixnedex.trueweathercities.widgets;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.List;

import org.anddev.andengine.f.a_2;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GeoLocator
{  
	/**
	 * -1000 lies outside any real latitude or longitude, so it serves as the "no position" mark;
	 * the failure paths of updateLocation write it back, and WeatherCheckThread treats a latitude
	 * of -1000 as a location error.
	 */
	public double latitude = -1000.0;
	public double longitude = -1000.0;
	/**
	 * True makes updateLocation read a device fix and derive cityName; false makes it geocode
	 * cityName into coordinates.
	 */
	public boolean useDeviceLocation = true;
	public String cityName;
	Context context;
	/**
	 * Name of the last successful city-mode lookup; device mode clears it, so the next city lookup
	 * always runs.
	 */
	String lastQuery;
	private String providerName;

	public GeoLocator(Context context) {
		this.context = context; }
	
	/**
	 * Sends position as the address query and reads the whole reply body. Protocol and IO errors
	 * are swallowed and leave the builder empty, so parsing fails and an empty JSONObject comes
	 * back; the method never returns null, and callers then fail on the missing "results" key.
	 */
	private static JSONObject fetchGeocodeJson(String position)
	{
		BufferedReader reader = null;
		HttpClient client = null;
		StringBuilder builder = new StringBuilder();
		
		try
		{
			// Line breaks are removed, so a multi-line address stays a single query string, and the
			// rest is URL-encoded as one parameter value.
			position = position.replaceAll("\n", "");
			position = position.replaceAll("\r", "");
			position = URLEncoder.encode(position, "UTF-8");
			// The query travels in the URL even though the request is a POST.
			HttpPost post = new HttpPost("http://maps.google.com/maps/api/geocode/json?address=" + position + "&sensor=false");
			client = new DefaultHttpClient();
			HttpResponse response = client.execute(post);
			reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

			String line = null;

			while ((line = reader.readLine()) != null)
			{
				builder.append(line).append("\n");
			}
		}
		catch (ClientProtocolException e)
		{}
		catch (IOException e)
		{}
		finally
		{
			try
			{
				if (reader != null)
					reader.close();
			}
			catch (IOException e)
			{}
			// A new client is built on every call, so its connections are shut down here.
			if (client != null)
				client.getConnectionManager().shutdown();
		}

		JSONObject json = new JSONObject();

		try 
		{
			json = new JSONObject(builder.toString());
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		return json;
	}	

	/**
	 * Reads lat and lng from the first result's geometry.location. Empty results, a missing key or
	 * a wrong type throws, and false is returned with the fields untouched; both fields are
	 * written only after both values were read.
	 */
	private boolean parseCoordinates(JSONObject json)
	{
		double lngDouble = 0;
		double latDouble = 0;

		try
		{
			lngDouble = ((JSONArray)json.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble ("lng");

			latDouble = ((JSONArray)json.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lat");	
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		latitude = latDouble;
		longitude = lngDouble;

		return true;
	}

	/**
	 * Walks the first result's address components in order and, within each one, checks its types
	 * for locality, then administrative_area_level_2, then administrative_area_level_1, then
	 * natural_feature. The priority therefore applies per component: with components [admin_1
	 * "CA", locality "X"], "CA" is returned because it comes first. Returns null when nothing
	 * matches or the structure is missing.
	 */
	private static String extractCityName(JSONObject jsonInfo)
	{
		String cityResult = null;

		try
		{
			int componentsCount = ((JSONArray)jsonInfo.get ("results")).getJSONObject(0).getJSONArray ("address_components").length();
			
			for (int i=0; i<componentsCount; i++)
			{
				int typesCount = ((JSONArray)jsonInfo.get ("results")).getJSONObject(0).getJSONArray ("address_components").getJSONObject(i).getJSONArray("types").length();
				
				// Locality
				for (int x=0; x<typesCount; x++)
				{
					if (((JSONArray)jsonInfo.get ("results")).getJSONObject(0).getJSONArray ("address_components").getJSONObject(i).getJSONArray("types").getString(x).equalsIgnoreCase("locality"))
					{
						cityResult = ((JSONArray)jsonInfo.get ("results")).getJSONObject(0).getJSONArray ("address_components").getJSONObject(i).getString("short_name");
						return cityResult;
					}
				}

				// Administrative Area 2
				for (int x = 0; x<typesCount; x++)
				{
					if (((JSONArray)jsonInfo.get ("results")).getJSONObject(0).getJSONArray ("address_components").getJSONObject(i).getJSONArray("types").getString(x).equalsIgnoreCase("administrative_area_level_2"))
					{
						cityResult = ((JSONArray)jsonInfo.get ("results")).getJSONObject(0).getJSONArray ("address_components").getJSONObject(i).getString("short_name");
						return cityResult;
					}
				}

				// Administrative Area 1
				for (int x = 0; x<typesCount; x++)
				{
					if (((JSONArray)jsonInfo.get ("results")).getJSONObject(0).getJSONArray ("address_components").getJSONObject(i).getJSONArray("types").getString(x).equalsIgnoreCase("administrative_area_level_1"))
					{
						cityResult = ((JSONArray)jsonInfo.get ("results")).getJSONObject(0).getJSONArray ("address_components").getJSONObject(i).getString("short_name");
						return cityResult;
					}
				}

				
				// Natural feature
				for (int x = 0; x<typesCount; x++)
				{
					if (((JSONArray)jsonInfo.get ("results")).getJSONObject(0).getJSONArray ("address_components").getJSONObject(i).getJSONArray("types").getString(x).equalsIgnoreCase("natural_feature"))
					{
						cityResult = ((JSONArray)jsonInfo.get ("results")).getJSONObject(0).getJSONArray ("address_components").getJSONObject(i).getString("short_name");
						return cityResult;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return cityResult;
	}

	public final boolean updateLocation()
	{
		boolean ret  = true;
		List<Address> addresses;
		boolean ok = false;
		
		if (useDeviceLocation)
		{		
			LocationManager mlManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			// Stays false unless a fix with changed coordinates is read, or no provider is found.
			ret = false;
			
			Criteria criteria = new Criteria();
			// An empty Criteria with enabledOnly false lets a disabled provider be chosen; only
			// its cached fix is read, and no new fix is requested.
			String provider = mlManager.getBestProvider(criteria, false);
			providerName = provider;
			Location location;
			
			if (provider != null)
			{
				location = mlManager.getLastKnownLocation(provider);
				if (location != null)
				{
					// Exact comparison; the first successful read always differs from the -1000
					// mark, so it reports a change.
					if ((latitude != location.getLatitude()) || (longitude != location.getLongitude()))
						ret = true;

					latitude = location.getLatitude();
					longitude = location.getLongitude();										
				}
				else
				{
					// The best provider had no cached fix, so the GPS provider's cache is tried
					// next.
					location = mlManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					
					if (location != null)
					{
						if ((latitude != location.getLatitude()) || (longitude != location.getLongitude()))
							ret = true;

						latitude = location.getLatitude();
						longitude = location.getLongitude();							
					}	
					else
						ret = false;
				}
			}
			
			// Cleared so that a later switch to city mode does not skip its lookup.
			lastQuery = null;
			
			Geocoder gcd = new Geocoder(context);

			try
			{
				// Runs even when no fix was read, using whatever coordinates are already stored.
				addresses = gcd.getFromLocation(latitude, longitude, 1);

				if (addresses.size() != 0)
				{
					// Get City Name
					if (addresses.get(0).getLocality() != null)
						cityName = addresses.get(0).getLocality();
					else
					if (addresses.get(0).getSubAdminArea() != null)
						cityName = addresses.get(0).getSubAdminArea();
					else
					if (addresses.get(0).getAdminArea() != null)
						cityName = addresses.get(0).getAdminArea();
					else
					if (addresses.get(0).getAddressLine(0) != null)
						cityName = addresses.get(0).getAddressLine(0);
					else
					if (addresses.get(0).getFeatureName() != null)
						cityName = addresses.get(0).getFeatureName();
					else
						cityName = "Lat: " + String.format("%.2f", latitude) + " Lon: " + String.format("%.2f", longitude);
				}
				else
					cityName = "Lat: " + String.format("%.2f", latitude) + " Lon: " + String.format("%.2f", longitude);
			}
			catch (Exception e)
			{
				a_2.a("Exception!!!:" + e.getMessage());
				
				// Contact Google
				{
					// The coordinates are cast to float before being joined as "lat,lng", which
					// shortens their decimal text in the query.
					JSONObject jsSource = fetchGeocodeJson((float)latitude + "," + (float)longitude);
					String city = extractCityName(jsSource);

					if (city != null)
					{
						cityName = city;
						ok = true;
					}
					else
						ok = false;

					// After a remote miss, an earlier non-empty cityName is kept; only a null or
					// empty name is replaced by coordinate text.
					if (!ok)
					{
						if (cityName == null)
							cityName = "Lat: " + String.format("%.2f", latitude) + " Lon: " + String.format("%.2f", longitude);
						else
						if (cityName.equals(""))
						{
							a_2.a("Exception!!!:" + e.getMessage());
							cityName = "Lat: " + String.format("%.2f", latitude) + " Lon: " + String.format("%.2f", longitude);
						}
					}
				}
			}
		}
		else
		{
			// CITY
			if ((lastQuery != null) && lastQuery.equalsIgnoreCase(cityName))
				ret = false;
			else
			{
				Geocoder gcd = new Geocoder(context);

				// A null name, and an empty one below, reset the coordinates to -1000, yet ret
				// keeps its initial true.
				if (cityName == null)
				{
					latitude = -1000.0;
					longitude = -1000.0;
				}
				else
				{
					if (!cityName.equals(""))
					{
						// At most two passes. A platform reply returns at once: true with
						// coordinates, or false for a null list. Only an exception leads to the
						// remote lookup and another pass, and a remote hit does not end the loop,
						// so the second pass queries again with the upper-cased name.
						for (int x=0; x<2; x++)
						{
							try
							{
								addresses = gcd.getFromLocationName(cityName, 1);

								if (addresses != null)
								{
									Address addressPoint = addresses.get(0);

									latitude = addressPoint.getLatitude();
									longitude = addressPoint.getLongitude();		
									
									lastQuery = cityName;
									return true;
								}
								else
								{
									latitude = -1000.0;
									longitude = -1000.0;									
									return false;
								}
							}
							catch (Exception e)
							{
								// Try checking on Google
								
								// Contact Google
								{
									JSONObject jsSource = fetchGeocodeJson(cityName);
			
									ok = parseCoordinates(jsSource);

									// A remote miss also resets to the -1000 mark, so a failed
									// pass never leaves stale coordinates.
									if (ok == false)
									{
										latitude = -1000.0;
										longitude = -1000.0;									
									}
									else
									{
										// The name is upper-cased after a remote hit; lastQuery
										// keeps it, so the same city is not looked up again.
										lastQuery = cityName;
										if (cityName != null)
											cityName = cityName.toUpperCase();
									}
								}
							}
						}
						
						// Reached only after both attempts threw; true when the remote lookup
						// found the city.
						ret = ok;
					}
					else
					{
						latitude = -1000.0;
						longitude = -1000.0;									
					}
				}
			}
		}
		
		return ret;
	}
}
