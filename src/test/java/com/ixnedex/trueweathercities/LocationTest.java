/*
 * Checks how the wallpaper's LocationResolver and LocationFinder and the widget's GeoLocator turn
 * a device location or a typed city into coordinates and a name in shared preferences. A
 * Robolectric shadow replaces Geocoder: reverse lookups return only the Address a test sets, and
 * name lookups return nothing, which leaves names to the HTTP geocoder served by StandInServer.
 * The server is started before each test and stopped after it. Tests also stop it part-way to show
 * that a repeated city needs no second lookup.
 */
package com.ixnedex.trueweathercities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.ixnedex.trueweathercities.widgets.GeoLocator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import standin.StandInServer;

/** LocationResolver, LocationFinder (the wallpaper's) and GeoLocator (the widget's) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.DeviceGeocoder.class)
public class LocationTest {
    /** The device's own geocoder: knows the address the test sets, else nothing; names it leaves to the HTTP geocoder. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so the test and the shadow instance share it. setUp clears it so an address from
         * one test cannot leak into the next.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // An empty list, not null, stands for "nothing found".
            return address == null ? new ArrayList<>() : Collections.singletonList(address);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return new ArrayList<>();
        }
    }

    Application app;
    SharedPreferences prefs;
    WeatherLoader loader;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("livewallpapertemplatesettings", 0);
        // The listener is null. The loader's loading flag shows whether a reload was started.
        loader = new WeatherLoader(app, null, new LocalizedStrings());
        DeviceGeocoder.address = null;
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    static Location fix(String provider, double lat, double lon) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Stamped with the current time.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void deviceFixIsReverseGeocodedAndSaved() {
        LocationResolver resolver = new LocationResolver(app, new DisplaySettings(), loader);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled first, and startLocating must then report true.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(new LocationFinder().startLocating(app, resolver.listener));
        shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 40.73, -73.99));
        // Idling runs the listener's work of reverse lookup, saving and starting the load.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New York", prefs.getString("loc_name", null)); // from the HTTP geocoder
        // Coordinates are stored as floats, so a 1e-4 tolerance absorbs the conversion.
        assertEquals(40.73f, prefs.getFloat("loc_lat", 0), 1e-4);
        assertEquals(-73.99f, prefs.getFloat("loc_lon", 0), 1e-4);
        // Saving a new position starts a load on the loader.
        assertTrue(loader.loading);
    }

    @Test
    public void unitsComeFromTheCountryOnce() {
        Address address = new Address(Locale.UK);
        address.setLocality("London");
        address.setCountryCode("GB");
        DeviceGeocoder.address = address;
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // updateLocation reads the last known location rather than waiting for a new one.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 51.5, -0.12));
        LocationResolver resolver = new LocationResolver(app, new DisplaySettings(), loader);
        assertTrue(resolver.updateLocation());
        assertEquals("London", resolver.resolvedName);
        // A GB address sets units to "2". After the user picks "0", a second update must leave
        // that choice alone.
        assertEquals("2", prefs.getString("units", null));
        prefs.edit().putString("units", "0").commit();
        resolver.updateLocation();
        assertEquals("0", prefs.getString("units", null));
    }

    @Test
    public void typedCityIsGeocodedOnce() throws Exception {
        DisplaySettings settings = new DisplaySettings();
        settings.autoLocation = false;
        LocationResolver resolver = new LocationResolver(app, settings, loader);
        loader.setQuery("Moskow", 0); // misspelt
        assertTrue(resolver.updateLocation()); // found by the HTTP geocoder: the caller reloads
        assertEquals(55.7558f, prefs.getFloat("loc_lat", 0), 1e-4);
        assertEquals(37.6173f, prefs.getFloat("loc_lon", 0), 1e-4);
        // The name is stored in upper case as typed, not as the corrected spelling.
        assertEquals("MOSKOW", prefs.getString("loc_name", null));
        StandInServer.stop(); // the same city again needs no lookup
        // With the server down, the same city returns false and keeps its latitude, so no reload
        // is asked for.
        assertFalse(resolver.updateLocation());
        assertEquals(55.7558, resolver.latitude, 1e-4);
        StandInServer.start();
        loader.setQuery("Dubai", 0); // another city is looked up
        assertTrue(resolver.updateLocation());
        assertEquals(25.2048, resolver.latitude, 1e-4);
        assertEquals("DUBAI", prefs.getString("loc_name", null));
    }

    @Test
    public void unknownCityLeavesNoPosition() {
        DisplaySettings settings = new DisplaySettings();
        settings.autoLocation = false;
        LocationResolver resolver = new LocationResolver(app, settings, loader);
        loader.setQuery("Xyzzyville", 0);
        resolver.updateLocation();
        assertFalse(resolver.hasLocation());
        // The stored latitude becomes -1000, not the getFloat default of 0, so the value was
        // written for the unknown city.
        assertEquals(-1000f, prefs.getFloat("loc_lat", 0), 0);
    }

    @Test
    public void widgetLocatorFindsDeviceAndTypedCity() throws Exception {
        Address address = new Address(Locale.US);
        address.setLocality("Paris");
        DeviceGeocoder.address = address;
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 48.85, 2.35));
        // GeoLocator takes only a context and starts out using the device location.
        GeoLocator locator = new GeoLocator(app);
        locator.updateLocation();
        assertEquals("Paris", locator.cityName);
        // The latitude is kept as the given double, so the tolerance is tiny.
        assertEquals(48.85, locator.latitude, 1e-9);

        locator.useDeviceLocation = false;
        locator.cityName = "Dubai";
        // The shadow finds no names, so the position can only come from the HTTP geocoder.
        assertTrue(locator.updateLocation()); // found by the HTTP geocoder alone
        assertEquals(25.2048, locator.latitude, 1e-4);
        assertEquals(55.2708, locator.longitude, 1e-4);
        StandInServer.stop(); // the widget thread passes the same city again: no lookup
        locator.cityName = "Dubai";
        locator.updateLocation();
        assertEquals(25.2048, locator.latitude, 1e-4);
        locator.cityName = "Xyzzyville"; // unknown: no position
        StandInServer.start();
        locator.updateLocation();
        // An unknown city sets latitude to -1000.0 as a double.
        assertEquals(-1000.0, locator.latitude, 0);
    }
}
