/*
 * Finds the coordinates and a display name for the weather location and saves both through
 * WeatherPrefs. It works either from the device's last known position or from the place query the
 * user typed. updateLocation is the entry point. In auto mode it tries the best provider's last
 * fix, then GPS, then the fallback pair that LocationUpdateListener fills in. It names the spot
 * with the platform Geocoder, then the Google geocoding web service, then a coordinate label. In
 * query mode it forward-geocodes the current query, again falling back to the web service through
 * fetchGeocodeJson. A latitude of -1000.0 marks "no position", and hasLocation tests for it.
 */
package com.ixnedex.trueweathercities;

import android.content.Context;
import android.content.SharedPreferences;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationResolver {
    /**
     * -1000.0 is the no-position sentinel; updateLocation and hasLocation compare against it, and
     * it is saved to the store as a float just like real coordinates.
     */
    public double latitude = -1000.0;
    public double longitude = -1000.0;
    /**
     * Written by LocationUpdateListener from each usable fix; updateLocation uses this pair when
     * neither the best provider nor GPS has a last known location, so it stays -1000.0 until the
     * first update arrives.
     */
    public double fallbackLatitude = -1000.0;
    public double fallbackLongitude = -1000.0;
    public boolean ready = false;
    /**
     * Set once auto mode reaches a real latitude; while it is false, the update listener calls
     * updateLocation on every received fix.
     */
    boolean gotFix = false;
    Context context;
    DisplaySettings state;
    WeatherLoader cityInfo;
    WeatherPrefs store;
    /**
     * Chosen again on each auto-mode call; it may be null, in which case the coordinates keep
     * their previous values.
     */
    private String provider;
    /**
     * The name shown for the location; it is saved with saveCityName whenever it changes, and
     * query mode stores it in upper case.
     */
    public String resolvedName;
    /**
     * The query most recently geocoded; when it equals the current query, query mode returns
     * early without geocoding again.
     */
    String lastQuery;
    LocationCallback listener = new LocationUpdateListener(this);

    public LocationResolver(Context context, DisplaySettings state, WeatherLoader cityInfo)
    {
    	this.context = context;
    	this.state = state;
    	this.cityInfo = cityInfo;
    	this.store = new WeatherPrefs(context);
    }
    
    /**
     * Reverse-geocodes through the web service using "lat,lng" text; for example 48.85 and 2.35
     * become the address "48.85,2.35". A found name replaces resolvedName and is saved; otherwise
     * nothing changes and false is returned.
     */
    private boolean reverseGeocode(float latitude1, float longitude1) {
        String cityName = extractCityName(fetchGeocodeJson(new String(new StringBuilder(String.valueOf(latitude1)).append(",").append(longitude1).toString())));
        boolean cityFound = false;
		if (cityName == null) {
			cityFound = false;
		} else {
			this.resolvedName = cityName;
			this.store.saveCityName(resolvedName);
			cityFound = true;
		}
        return cityFound;
    }
    
    /**
     * Forward-geocodes the query through the web service; on success, recording lastQuery makes
     * the next updateLocation call with the same query return early.
     */
    private boolean parseAndStore(String query) {
    	boolean found = parseGeocodeResult(fetchGeocodeJson(query));
    	if (found) this.lastQuery = query;
    	return found;
    }
    
    /**
     * Reads lat and lng of the first result. An empty object, an empty results array or a missing
     * key throws into the catch, which returns false and leaves latitude and longitude untouched.
     */
    private boolean parseGeocodeResult(JSONObject results) {
    	boolean cityFound = false;
    	Double foundLongitude = Double.valueOf(0.0D);
    	Double foundLatitude = Double.valueOf(0.0D);
		try {
			// Both values are parsed into locals first, so the fields change only after both
			// parses succeed.
			Double parsedLongitude = Double.valueOf(((JSONArray) results.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng"));
			foundLatitude = Double.valueOf(((JSONArray) results.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat"));
			foundLongitude = parsedLongitude;
		} catch (Exception exception) {
			exception.printStackTrace();
			cityFound = false;
			return cityFound;
		}
		this.latitude = foundLatitude.doubleValue();
		this.longitude = foundLongitude.doubleValue();
		this.store.saveLocation((float)this.latitude, (float)this.longitude);
		return true;
    }
    
    /**
     * Walks the first result's address components in order and checks each one's types for
     * locality, then administrative_area_level_2, then administrative_area_level_1, then
     * natural_feature. It returns the short_name of the first component that matches any of them,
     * so component order wins over type priority. Null means nothing matched or the JSON lacked
     * the expected structure.
     */
    private static String extractCityName(JSONObject results) {
        try {
        	JSONArray components = ((JSONArray)results.get("results")).getJSONObject(0).getJSONArray("address_components");
        	int n = components.length();
        	// No loop condition: the only normal exit besides a match is the i >= n check, which
        	// returns null.
        	for (int i = 0;; i++) {
        		if (i >= n) {
        			return null;
        		}
        		
        		JSONArray types = ((JSONArray)results.get("results")).getJSONObject(0).getJSONArray("address_components").getJSONObject(i).getJSONArray("types");
        		int j = types.length();
        		for (int k = 0; k < j; k++) {
        			if (((JSONArray)results.get("results")).getJSONObject(0).getJSONArray("address_components").getJSONObject(i).getJSONArray("types").getString(k).equalsIgnoreCase("locality")) {
        				return ((JSONArray)results.get("results")).getJSONObject(0).getJSONArray("address_components").getJSONObject(i).getString("short_name");
        			}
        		}
        		
        		for (int k = 0; k < j; k++) {
        			if (((JSONArray)results.get("results")).getJSONObject(0).getJSONArray("address_components").getJSONObject(i).getJSONArray("types").getString(k).equalsIgnoreCase("administrative_area_level_2")) {
        				return ((JSONArray)results.get("results")).getJSONObject(0).getJSONArray("address_components").getJSONObject(i).getString("short_name");
        			}
        		}
        		
        		for (int k = 0; k < j; k++) {
        			if (((JSONArray)results.get("results")).getJSONObject(0).getJSONArray("address_components").getJSONObject(i).getJSONArray("types").getString(k).equalsIgnoreCase("administrative_area_level_1")) {
        				return ((JSONArray)results.get("results")).getJSONObject(0).getJSONArray("address_components").getJSONObject(i).getString("short_name");
        			}
        		}
        		
        		for (int k = 0; k < j; k++) {
        			if (((JSONArray)results.get("results")).getJSONObject(0).getJSONArray("address_components").getJSONObject(i).getJSONArray("types").getString(k).equalsIgnoreCase("natural_feature")) {
        				return ((JSONArray)results.get("results")).getJSONObject(0).getJSONArray("address_components").getJSONObject(i).getString("short_name");
        			}
        		}
        		
        	}
        } catch (Exception exception) {
        	exception.printStackTrace();
        	return null;
        }
    }

    /**
     * Posts the address to the Google geocoding endpoint and joins the response lines with "\n".
     * Network errors are swallowed and leave the buffer empty; parsing "" then throws
     * JSONException, so an empty JSONObject is returned. Callers therefore never get null, only an
     * object without "results" that fails in their own catch.
     */
    private static JSONObject fetchGeocodeJson(String query) {
        StringBuilder stringBuilder = new StringBuilder();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        BufferedReader in = null;
        try {
            // Line breaks are dropped and the rest is URL-encoded as one parameter value.
            query = URLEncoder.encode(query.replaceAll("\n", "").replaceAll("\r", ""), "UTF-8");
            HttpPost httpPost = new HttpPost(new StringBuilder("http://maps.google.com/maps/api/geocode/json?address=").append(query).append("&sensor=false").toString());
        	String responseLine;
            HttpResponse httpResponse = httpClient.execute(httpPost);
            in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
            while (true) {
                responseLine = in.readLine();
                if (responseLine == null) {
                    break;
                }
                stringBuilder.append(responseLine).append("\n");
            }
        }
        catch (ClientProtocolException httpException) {
        } catch (IOException ioException) {
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException closeException) {
            }
            // Runs in finally so each call's client releases its connections whether or not the
            // request succeeded.
            httpClient.getConnectionManager().shutdown();
        }
        JSONObject results = new JSONObject();
		try {
			results = new JSONObject(stringBuilder.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        return results;
    }
	
	/**
	 * Auto mode returns true when the coordinates differ from the previous values or when no
	 * position exists at all. Query mode returns true when geocoding succeeds or the query is null
	 * or empty, and false when the query matches lastQuery or every lookup fails.
	 */
	public final boolean updateLocation() {
		boolean locationChanged = false;
        boolean useAutoLocation = this.state.autoLocation;
        // Both the first query slot and the autoLocation setting are required; any other
        // combination takes the query branch.
        if ((this.cityInfo.queryIndex == 0) && (useAutoLocation)) {
        	LocationManager locationManager = (LocationManager)this.context.getSystemService("location");
        	// With enabledOnly false, the chosen provider may be disabled and have no last fix;
        	// the GPS and fallback steps below cover that case.
        	this.provider = locationManager.getBestProvider(new Criteria(), false);
        	if (this.provider != null) {
        		Location lastLocation = locationManager.getLastKnownLocation(this.provider);
        		if (lastLocation != null) {
        			// Compared before overwriting, using exact double equality, so any change in
        			// the reading counts as a change.
        			locationChanged = (this.latitude != lastLocation.getLatitude()) || (this.longitude != lastLocation.getLongitude());
        			this.latitude = lastLocation.getLatitude();
        			this.longitude = lastLocation.getLongitude();
        			this.store.saveLocation((float)this.latitude, (float)this.longitude);
        		} else {
        			Location gpsLocation = locationManager.getLastKnownLocation("gps");
        			if (gpsLocation != null) {
        				locationChanged =  (this.latitude != gpsLocation.getLatitude()) || (this.longitude != gpsLocation.getLongitude());
        				this.latitude = gpsLocation.getLatitude();
            			this.longitude = gpsLocation.getLongitude();
            			this.store.saveLocation((float)this.latitude, (float)this.longitude);
        			} else {
        				// The fallback is still -1000.0 if the listener has delivered nothing; the
        				// check below then returns true without naming anything.
        				this.latitude = fallbackLatitude;
                        this.longitude = fallbackLongitude;
                        store.saveLocation((float) latitude, (float) longitude);
                        locationChanged = false;
        			}
        		}
        	}
        	// Cleared so that returning to query mode always geocodes the query again instead of
        	// taking the early return.
        	lastQuery = null;
            if (this.latitude != -1000.0) {
            	this.gotFix = true;
            	Geocoder gcd = new Geocoder(context);
            	try {
            		// Asks for at most one address. The name is chosen from the first non-null of
            		// locality, sub-admin area, admin area, first address line and feature name,
            		// else a label with two decimals in the default locale, for example latitude
            		// 48.8566 shown as 48.86.
            		List<Address> listOfAddresses = gcd.getFromLocation(this.latitude, this.longitude, 1);
            		if (listOfAddresses.size() != 0) {
            			if (listOfAddresses.get(0).getLocality() != null) {
            				this.resolvedName = listOfAddresses.get(0).getLocality();
            			} else if (listOfAddresses.get(0).getSubAdminArea() != null) {
            				this.resolvedName = listOfAddresses.get(0).getSubAdminArea();
            			} else if (listOfAddresses.get(0).getAdminArea() != null) {
            				this.resolvedName = listOfAddresses.get(0).getAdminArea();
            			} else if (listOfAddresses.get(0).getAddressLine(0) != null) {
            				this.resolvedName = listOfAddresses.get(0).getAddressLine(0);
            			} else if (listOfAddresses.get(0).getFeatureName() != null) {
            				this.resolvedName = listOfAddresses.get(0).getFeatureName();
                 		} else {
                 			this.resolvedName = new String("Lat1: " + String.format("%.2f", this.latitude) + " Lon: " + String.format("%.2f", this.longitude));
                 		}
            			
            			this.store.saveCityName(this.resolvedName);
            			// The units preference is written only when it is absent, detected by the
            			// "NoExist" default. The country code maps us to 1, gb to 2, ru to 3, and
            			// anything else or a missing code to 0, stored as a string.
            			if (context != null) {
                             SharedPreferences sharedPreferences = context.getSharedPreferences("livewallpapertemplatesettings", 0);
                             String units = sharedPreferences.getString("units", "NoExist");
                             if (units != null && units.equals("NoExist")) {
                                 String countryCode = listOfAddresses.get(0).getCountryCode();
                                 int unit = 0;
                                 if (countryCode != null) {
                                     if (countryCode.toLowerCase().equals("us")) {
                                         unit = 1;
                                     } else if (countryCode.toLowerCase().equals("gb")) {
                                         unit = 2;
                                     } else if (countryCode.toLowerCase().equals("ru")) {
                                         unit = 3;
                                     } else {
                                         unit = 0;
                                     }
                                 } else {
                                     unit = 0;
                                 }
                                 SharedPreferences.Editor editor = sharedPreferences.edit();
                                 editor.putString("units", Integer.toString(unit));
                                 editor.commit();
                             }
                         }
            			
            		} else {
            			// An empty address list falls back to the web service. If that also fails,
            			// a coordinate label replaces the name only when it is null or empty;
            			// otherwise the previous name is kept and saved again.
            			boolean cityFound = reverseGeocode((float)this.latitude, (float)this.longitude);
            			if (!cityFound) {        		
            				if (this.resolvedName == null) {
            					this.resolvedName = new String("Lat2: " + String.format("%.2f", this.latitude) + " Lon: " + String.format("%.2f", this.longitude));
            				} else if (this.resolvedName.equals("")) {
            					this.resolvedName = new String("Lat3: " + String.format("%.2f", this.latitude) + " Lon: " + String.format("%.2f", this.longitude));
            				}
            				store.saveCityName(this.resolvedName);
            			}
            		}
            	} catch (Exception exception) {
            		// The same fallback runs when the platform Geocoder throws, such as an
            		// IOException when no network or backend is available.
            		boolean cityFound = reverseGeocode((float)this.latitude, (float)this.longitude);
        			if (!cityFound) {
        				if (this.resolvedName == null) {
        					this.resolvedName = new String("Lat4: " + String.format("%.2f", this.latitude) + " Lon: " + String.format("%.2f", this.longitude));
        				} else if (this.resolvedName.equals("")) {
        					this.resolvedName = new String("Lat5: " + String.format("%.2f", this.latitude) + " Lon: " + String.format("%.2f", this.longitude));
        				}
        				this.store.saveCityName(this.resolvedName);
        			}
            	}
            } else {
            	return true;
            }
        } else {
        	// The comparison ignores case because lastQuery keeps the typed case while
        	// resolvedName is upper-cased; a repeat query returns false without any lookup.
        	if ((this.lastQuery != null) && (this.lastQuery.equalsIgnoreCase(this.cityInfo.getCurrentQuery()))) {
        		return locationChanged;
        	}
        	// A null query resets to the sentinel and reports a change; an empty query reports a
        	// change but leaves the coordinates as they were.
        	if (cityInfo.getCurrentQuery() == null) {
        		this.latitude = -1000.0D;
                this.longitude = -1000.0D;
                this.store.saveLocation((float) this.latitude, (float) this.longitude);
        		return true;
        	}
        	int i;
        	if (cityInfo.getCurrentQuery().equals("")) {
        		return true;
        	}
            Geocoder gc = new Geocoder(this.context);
            this.resolvedName = this.lastQuery;
        	// At most two attempts. The Geocoder path always breaks after one pass; the exception
        	// path breaks only when the web lookup succeeds, so a failed lookup gets one more try.
        	for (i=0; i<2; ++i) {
        		try {
        			this.resolvedName = this.cityInfo.getCurrentQuery();
        			List<Address> listOfAddresses = gc.getFromLocationName(this.cityInfo.getCurrentQuery(), 1);
        			// A non-null but empty list makes get(0) throw IndexOutOfBoundsException,
        			// which is handled by the catch below and its web-service fallback.
        			if (listOfAddresses != null)
        			{
        			    Address address = listOfAddresses.get(0);
        			    this.latitude = address.getLatitude();
        			    this.longitude = address.getLongitude();
        			    this.lastQuery = this.cityInfo.getCurrentQuery();
        			    this.resolvedName = this.lastQuery;
        			    this.store.saveCityName(this.resolvedName);
        			    this.store.saveLocation((float) this.latitude, (float) this.longitude);
        			    locationChanged = true;
	        		} else {
	        			// A null list goes to the web service; if that fails, the typed query
	        			// stays as the name and the coordinates go back to the sentinel.
	        			boolean cityFound = parseAndStore(this.cityInfo.getCurrentQuery());
	        			locationChanged = cityFound;
	                	if (!cityFound) {
	                		this.resolvedName = this.cityInfo.getCurrentQuery();
	                		this.latitude = -1000.0D;
	                		this.longitude = -1000.0D;
	                		this.store.saveCityName(this.resolvedName);
		                    this.store.saveLocation((float) this.latitude, (float) this.longitude);
	                	}
	        		}
        			// Upper-cased and saved again, so a query "paris" is shown as "PARIS".
        			if (this.resolvedName != null) {
                        this.resolvedName = this.resolvedName.toUpperCase();
                        this.store.saveCityName(this.resolvedName);
                    }
        			break;
        		} catch (Exception exception) {
        			// If the web lookup succeeds here, resolvedName was already set to the query,
        			// so it is upper-cased and the loop ends; if it fails, the name is cleared to
        			// an empty string.
        			boolean cityFound = parseAndStore(this.cityInfo.getCurrentQuery());
        			locationChanged = cityFound;
                	if (!cityFound) {
                		this.latitude = -1000.0D;
                		this.longitude = -1000.0D;
                		this.store.saveLocation((float) this.latitude, (float) this.longitude);
                		this.resolvedName = ""; 
	                    this.store.saveCityName(this.resolvedName);
                	} else if (this.resolvedName != null) {
                        this.resolvedName = this.resolvedName.toUpperCase();
                        this.store.saveCityName(this.resolvedName);
        			    break;
        			}
        		}
        	}
        }
        return locationChanged;
    }

	/**
	 * Only latitude is tested against the sentinel, since every reset in this class sets both
	 * values together.
	 */
	final boolean hasLocation() {
		return (this.latitude != -1000.0) ? true : false;
	}
}
