/*
 * Runs the app's Genie loader against StandInServer for city names and coordinates and collects
 * results through a GenieListener. Outcome waits for a single callback while pumping the
 * Robolectric main looper, because results are posted there. The server is started once for the
 * class and the client endpoint is set before any loader exists. One test stops the server
 * part-way to show that a repeat city comes from a cache while a new city reports an error.
 */
package com.ixnedex.trueweathercities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.app.mobile.news.genie.content.GenieConfig;
import com.app.mobile.news.genie.content.items.ForecastEntry;
import com.app.mobile.news.genie.content.items.WeatherItem;
import com.app.mobile.news.genie.content.client.GenieListener;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import standin.StandInServer;

/** The Genie client (source 0 and the city check) as the app's loader drives it, against the stand-in endpoint. */
@RunWith(RobolectricTestRunner.class)
public class GenieLoaderTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
        // Set before any request is built, so every loader in the class reaches the local server.
        GenieConfig.appRequestUrl = "http://localhost/m/appreq";
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Records the one outcome of a fetch, and whether a result came on the main looper. */
    static final class Outcome implements GenieListener {
        /**
         * A count of 1 means whichever of onError or onSuccess comes first releases await.
         */
        final CountDownLatch done = new CountDownLatch(1);
        List items;
        boolean onMainThread;
        Exception error;

        public void onError(Exception e) { error = e; done.countDown(); }
        public void onSuccess(Object items, Object payload) {
            this.items = (List) items;
            // Records whether the loader delivered the result on the main looper's thread.
            onMainThread = Looper.getMainLooper().isCurrentThread();
            done.countDown();
        }
        public void onProgress(int percentage) { }

        Outcome await() throws InterruptedException {
            // Up to 200 waits of 50 ms, about ten seconds. Between waits the main looper is idled
            // so posted callbacks can run.
            for (int i = 0; i < 200 && !done.await(50, TimeUnit.MILLISECONDS); i++)
                ShadowLooper.idleMainLooper();
            // Fails when neither callback arrived in time.
            assertEquals(0, done.getCount());
            return this;
        }
    }

    static Outcome byName(String city, int language) throws Exception {
        Outcome outcome = new Outcome();
        LocalizedStrings strings = new LocalizedStrings();
        // index picks the language the loader asks for.
        strings.index = language;
        // The fully qualified loader.WeatherLoader is a different class from the WeatherLoader in
        // this package.
        new com.ixnedex.trueweathercities.loader.WeatherLoader(RuntimeEnvironment.getApplication(), outcome, strings).loadByName(city);
        return outcome.await();
    }

    @Test
    public void cityByNameGetsItsWeatherThenTheCacheServesItWithoutTheServer() throws Exception {
        Outcome fetched = byName("moscow", 0);
        assertTrue(fetched.onMainThread);
        WeatherItem moscow = (WeatherItem) fetched.items.get(0);
        assertEquals("Moscow", moscow.getLocation());
        ForecastEntry now = moscow.getCurrentConditions();
        assertTrue(now.getIcon().startsWith("weather_") || now.getIcon().startsWith("ic_weather_"));
        // validFrom must be within a minute of now, so current conditions carry the fetch time.
        assertTrue(Math.abs(System.currentTimeMillis() - now.getValidFrom()) < 60000);
        assertTrue(now.getMinTemperature() > -20 && now.getMinTemperature() < 10);
        // Throws NumberFormatException, and so fails the test, if the wind speed is not a whole
        // number.
        Integer.parseInt(now.getWindSpeed());
        assertEquals(10, moscow.getForecasts().size());
        ForecastEntry day = (ForecastEntry) moscow.getForecasts().get(0);
        assertTrue(day.getMinTemperature() <= day.getMaxTemperature());

        // With the server down, the next result for the same city can only come from a cache.
        StandInServer.stop();
        try {
            Outcome cached = byName("moscow", 0);
            assertEquals("Moscow", ((WeatherItem) cached.items.get(0)).getLocation());
            // not asked before and no server: the error reaches the listener
            assertNotNull(byName("dubai", 0).error);
        } finally {
            // Restarted in finally so later tests still have a server even if an assertion fails.
            StandInServer.start();
        }
    }

    @Test
    public void coordinatesGiveTheNearestPlaceInTheAskedLanguageAndAnUnknownNameNoItems() throws Exception {
        Outcome outcome = new Outcome();
        LocalizedStrings strings = new LocalizedStrings();
        strings.index = 1; // Italian
        new com.ixnedex.trueweathercities.loader.WeatherLoader(RuntimeEnvironment.getApplication(), outcome, strings).loadByCoordinates(48.9f, 2.3f);
        WeatherItem paris = (WeatherItem) outcome.await().items.get(0);
        assertEquals("Paris", paris.getLocation());
        String text = paris.getCurrentConditions().getSummary();
        // The text is passed as the assertion message so an unexpected summary is shown when the
        // test fails.
        assertTrue(text, text.matches("cielo sereno|nubi sparse|cielo coperto|pioggia leggera"));

        // An unknown name comes through onSuccess with an empty list, not through onError.
        assertEquals(0, byName("Atlantis", 0).items.size());
    }
}
