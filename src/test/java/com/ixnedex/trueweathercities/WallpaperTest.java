package com.ixnedex.trueweathercities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import com.app.mobile.news.genie.content.GenieConfig;
import com.ixnedex.trueweathercities.e.CurrentConditions;
import java.time.Duration;
import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;

/**
 * The live wallpaper as Android runs it: the service, its engine made visible, frames ticking,
 * weather from the stand-in server (met.no for a typed city), taps, swipes and preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    SharedPreferences prefs;
    TrueWeatherActivity service;
    WallpaperService.Engine engine;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The statics keep their values between tests in one class loader: back to the code's own.
        TrueWeatherActivity.demoMode = false;
        TrueWeatherActivity.autoCycle = true;
        TrueWeatherActivity.showClouds = true;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("livewallpapertemplatesettings", 0);
        // A typed city, Paris, with source 1. The scene assertions are written against this setup.
        prefs.edit().putString("auto_loc", "false").putString("city", "Paris").putString("provider", "1").commit();
    }

    @After
    public void tearDown() {
        // Destroying the engine stops the threads it started, which pauseResumeAndDestroy checks;
        // otherwise they would run on into the next test.
        if (engine != null) engine.onDestroy();
        // This is reset even when a test fails, so the next test starts behind the licence check.
        TrueWeatherActivity.showClouds = true;
        StandInServer.stop();
    }

    void start() {
        service = Robolectric.setupService(TrueWeatherActivity.class);
        engine = service.onCreateEngine();
        // Create, make visible, then give a 480x800 surface: the same order the system uses.
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        engine.onSurfaceChanged(null, 0, 480, 800);
    }

    void tick(int millis) {
        // Advances the paused main looper's clock so delayed frame posts come due and run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Ticks frames, giving the wallpaper's threads real time, until the condition holds. */
    void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds, about 15 s. The sleep lets background threads work, and the tick runs
        // what they post.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            tick(50);
            Thread.sleep(50);
        }
        // Checked again so a timeout fails instead of returning silently.
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the weather thread has loaded and shown the server's weather. */
    CurrentConditions waitForWeather() throws InterruptedException {
        // Loaded data is not enough; a non-empty snowSprite text shows the scene has applied it.
        waitFor(() -> service.cityManager.getWeatherData() != null && service.currentFont.snowSprite.text.length() > 0);
        return service.cityManager.getWeatherData().getCurrentConditions();
    }

    /** Starts behind the licence check: the code's own switch that skips it (showClouds). */
    CurrentConditions startLicensed() throws InterruptedException {
        TrueWeatherActivity.showClouds = false;
        start();
        return waitForWeather();
    }

    NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void refusedLicenceShowsDemoModeWithoutNotifications() throws Exception {
        start();
        assertFalse(TrueWeatherActivity.demoMode); // the checker answers later, not inside checkAccess
        tick(500);
        // 500 ms of looper time lets the checker's refusal arrive.
        assertTrue(TrueWeatherActivity.demoMode);
        assertFalse(service.isLicensed);
        assertEquals("DEMO ...", service.currentFont.moonSprite.text);
        assertEquals("License error...", service.currentFont.fogSprite.text);
        // The default of 1 makes a missing key fail, so the 0 must have been written.
        assertEquals(0, prefs.getInt("widget_is_test", 1));
        // no weather reaches the status bar: only the "no data" pair the first frame showed
        String noData = service.getString(R.string.no_data);
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            String title = n.extras.getString(Notification.EXTRA_TITLE);
            assertTrue(title, title.equals("?") || title.equals(noData));
        }
        // the demo clock animates: the scene hour moves on its own
        float hour = service.clock.hour;
        // The hour is captured in a local so the lambda compares against the value before the
        // wait.
        waitFor(() -> service.clock.hour != hour);
    }

    @Test
    public void doubleTapStepsTheDemoCondition() {
        start();
        tick(500);
        WeatherCondition before = service.condition;
        engine.onCommand(WallpaperManager.COMMAND_TAP, 100, 100, 0, null, false);
        // Two taps 200 ms apart count as a double tap.
        tick(200);
        engine.onCommand(WallpaperManager.COMMAND_TAP, 100, 100, 0, null, false);
        // The condition moves one step, wrapping from the last value back to the first.
        assertEquals(WeatherCondition.values()[(before.ordinal() + 1) % WeatherCondition.values().length], service.condition);
    }

    @Test
    public void licensedSceneShowsTheServersWeather() throws Exception {
        CurrentConditions now = startLicensed();
        assertTrue(service.isLicensed);
        SceneLayers text = service.currentFont;
        assertEquals(now.getTemperature() + "°", text.sunSprite.text.trim());
        assertEquals(now.getWeatherText(), text.moonSprite.text);
        assertTrue(text.cloudSprite.text, text.cloudSprite.text.startsWith("Wind: ") && text.cloudSprite.text.endsWith(" km/h"));
        assertTrue(text.rainSprite.text, text.rainSprite.text.contains(now.getHumidity()));
        assertTrue(text.fogSprite.text, text.fogSprite.text.startsWith("Feels like: ") && text.fogSprite.text.endsWith("°C"));
        int feels = Integer.parseInt(text.fogSprite.text.replaceAll("[^-0-9]", ""));
        // Only below 22 degrees with wind over 2 mph must the feels-like value be at or under the
        // temperature.
        if (now.getTemperature() < 22 && now.getWindSpeedMph() > 2) {
            assertTrue(feels + " vs " + now.getTemperature(), feels <= now.getTemperature()); // wind chill
        }
        assertTrue(text.snowSprite.text, text.snowSprite.text.startsWith("PARIS"));
        assertTrue(service.scene.children.contains(service.clock.sunLayer));
        // Exactly two notifications, never one per update.
        assertEquals(2, shadowOf(notifications()).getAllNotifications().size()); // high/low and temperature
        // the weather pair (with the sun times) replaces the "no data" pair once the loading thread posts it
        waitFor(() -> shadowOf(notifications()).getAllNotifications().stream()
                .anyMatch(n -> String.valueOf(n.extras.getString(Notification.EXTRA_TEXT)).endsWith(now.getHumidity())));
        assertTrue(shadowOf(notifications()).getAllNotifications().stream()
                .anyMatch(n -> String.valueOf(n.extras.getString(Notification.EXTRA_SUB_TEXT)).matches("⇧ \\d\\d:\\d\\d / \\d\\d:\\d\\d ⇩")));
    }

    @Test
    public void genieSourceShowsTheWeatherItemOfTheTypedCity() throws Exception {
        GenieConfig.appRequestUrl = "http://localhost/m/appreq";
        startLicensed();
        tick(1000); // a device's uptime: the loader drops requests by name in its first second
        // Only a load finishing after the source switch can satisfy the wait below.
        long before = System.currentTimeMillis();
        prefs.edit().putString("provider", "0").commit(); // source 0: the Genie client asks by the city's name
        waitFor(() -> service.cityManager.state == 0 && service.cityManager.lastUpdated != null
                && service.cityManager.lastUpdated.getTime() >= before);
        CurrentConditions now = service.cityManager.getWeatherData().getCurrentConditions();
        assertEquals("Paris", now.getLabel());
        assertTrue(now.getTimestamp() >= before - 60000); // the item's own time, not met.no's
        waitFor(() -> service.currentFont.sunSprite.text.trim().equals(now.getTemperature() + "°"));
        assertEquals(now.getWeatherText(), service.currentFont.moonSprite.text);
    }

    @Test
    public void preferenceChangesReachTheScene() throws Exception {
        CurrentConditions now = startLicensed();
        prefs.edit().putString("theme", "2").commit();
        // Checked straight after commit with no tick: the preference listener applies the theme at
        // once.
        assertEquals(Season.SUMMER, service.clock.background);
        prefs.edit().putString("units", "1").commit();
        assertEquals(now.getApparentTemperature() + "°", service.currentFont.sunSprite.text.trim()); // Fahrenheit
        assertTrue(service.currentFont.fogSprite.text.endsWith("°F"));
        assertTrue(service.currentFont.cloudSprite.text.endsWith(" mph"));
    }

    @Test
    public void touchAndSwipePanTheScene() throws Exception {
        prefs.edit().putString("camera", "0").commit(); // page mode: no auto-pan, the scene follows the user
        start();
        org.anddev.andengine.c.a.a_2 camera = service.camera2.pageLayer;
        float middle = camera.e(); // position 0.5
        // Waiting for the settle makes rest the page's resting place, not a value mid-animation.
        waitFor(() -> !service.camera2.needsRefresh); // the first frame has settled the page
        float rest = service.camera2.panState.getPosition();
        // Down at x=300, up at x=100 100 ms later: a 200 px drag to the left.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 400, 0));
        float target = service.camera2.targetX; // dragged left: one 0.3 step on from where the page rests
        // Exact float equality holds because snapPosition is expected to take targetX unchanged.
        waitFor(() -> service.camera2.snapPosition == target);
        float position = service.camera2.panState.getPosition();
        assertEquals(rest + 0.3f, position, 0.001f); // the page moves the whole step to the right
        float dragged = camera.e();
        assertTrue(dragged > middle);
        // With a step of 0.25, moving the offset from 0 to 0.25 is one home-screen page.
        engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, 0, 0); // the home screen moves on a page
        assertTrue(service.camera2.swiping);
        waitFor(() -> service.camera2.snapPosition == 0.25f);
        // The page swipe pulls the scene back below the dragged position.
        assertTrue(service.camera2.panState.getPosition() < position);
        assertTrue(camera.e() < dragged);
    }

    @Test
    public void pauseResumeAndDestroy() throws Exception {
        startLicensed();
        engine.onVisibilityChanged(false);
        // Hiding the engine sets busy, and showing it again clears it.
        assertTrue(service.pauseState.busy);
        engine.onVisibilityChanged(true);
        assertFalse(service.pauseState.busy);
        engine.onDestroy();
        engine = null;
        assertNull(service.loadTask);
        assertNull(service.clockThread);
        assertNull(service.animationThread);
        assertNull(service.engine);
        // The default of -1 makes a missing key fail. Destroy must write 0.
        assertEquals(0, prefs.getInt("widget_is_data", -1));
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void refreshWithoutUpdateTimeOrCurrentConditions() throws Exception {
        startLicensed();
        // With state 0 and no update time, the label is the typed city upper-cased and nothing
        // else.
        service.cityManager.state = 0; // conditions without a station name, and no update time yet
        service.cityManager.lastUpdated = null;
        service.applyWeatherConditions();
        assertEquals("PARIS", service.currentFont.snowSprite.text);
        StandInServer.stop(); // the next load fails: the data keeps no current conditions
        // Called on the test thread, so the failed load is complete when it returns.
        service.cityManager.requestWeather(1, (float) service.location.latitude, (float) service.location.longitude);
        assertNull(service.cityManager.getWeatherData().getCurrentConditions());
        service.applyWeatherConditions();
        // With no current conditions, the temperature shows as "  --°".
        assertEquals("  --°", service.currentFont.sunSprite.text);
    }

    @Test
    public void dayAndNightAndMoonFollowTheDate() throws Exception {
        startLicensed();
        // GregorianCalendar months start at 0, so 0 is January.
        Date noon = new GregorianCalendar(2024, 0, 11, 12, 0).getTime();
        Date midnight = new GregorianCalendar(2024, 0, 11, 0, 30).getTime();
        service.updateSunPosition(noon);
        assertFalse(service.clock.isLoaded); // day picture
        service.updateSunPosition(midnight);
        assertTrue(service.clock.isLoaded); // night picture
        prefs.edit().putString("theme", "3").commit(); // New York: its night water takes the sky's tint
        service.updateSunPosition(midnight);
        // A known tint is applied after the night update so sky and water can be compared value
        // for value.
        service.camera.applySeasonColor(0.1f, 0.2f, 0.3f, 0.05f);
        org.anddev.andengine.d.b.b.g sky = (org.anddev.andengine.d.b.b.g) service.camera.layers[2].textureLoaders[1];
        org.anddev.andengine.d.b.b.g water = (org.anddev.andengine.d.b.b.g) service.camera.layers[25].textureLoaders[0];
        // Delta 0: the water must copy the sky's colour exactly.
        assertEquals(sky.red, water.red, 0);
        assertEquals(sky.blue, water.blue, 0);
        service.updateMoonPhase(false, noon); // new moon of 11 January 2024
        assertEquals(0, service.clock.stateIndex);
        service.updateMoonPhase(false, new GregorianCalendar(2024, 0, 25, 18, 0).getTime()); // full moon
        // 14 days after the new moon, the phase index reaches 4.
        assertEquals(4, service.clock.stateIndex);
    }
}
