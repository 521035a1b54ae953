/*
 * Drives the Widget10Days app widget receiver under Robolectric and checks which layout it shows,
 * the text it shows and the pixels of the chart bitmap it draws. StandInServer runs for the whole
 * class. setUp resets the receiver's static fields and stopThread joins its update thread, so no
 * test sees state left by another. waitFor idles the main looper and polls the widget's current
 * view until a given layout appears; text and bitmap read the info text or the chart image from
 * that view. count and near match pixels with a per-channel tolerance.
 */
package com.ixnedex.trueweathercities.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.ixnedex.trueweathercities.R;
import com.ixnedex.trueweathercities.WeatherPrefs;
import com.ixnedex.trueweathercities.WidgetSettingsActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import standin.StandInServer;

/**
 * Native graphics mode makes Bitmap drawing and getPixel produce real pixels, so colours and alpha
 * values can be asserted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Widget10DaysTest {
    private Application app;
    /**
     * Shadow of the application's AppWidgetManager; it is fetched again in each setUp, so it
     * always belongs to the current test's application.
     */
    private ShadowAppWidgetManager widgets;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before the first test and stopped in stopServer after the last one, not
        // once per test.
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The receiver keeps its state in statics; each test starts as a fresh process would.
        Widget10Days.appContext = null;
        Widget10Days.settings = null;
        Widget10Days.updateThread = null;
        // These values are what every test starts from; the no-connection and no-position tests
        // poll errorState until it moves from 0 to 1 or 2.
        Widget10Days.viewState = 1;
        Widget10Days.errorState = 0;
        Widget10Days.refreshNeeded = false;
    }

    @After
    public void stopThread() throws InterruptedException {
        // The thread ends at its next tick; wait for it, so it can't act in the next test.
        Thread thread = Widget10Days.updateThread;
        // The static field is cleared and the local copy is joined; join gives up after 20 s
        // without throwing, so a thread that is still running does not fail the test.
        Widget10Days.updateThread = null;
        if (thread != null) thread.join(20000);
    }

    private WeatherPrefs savedPlace() {
        WeatherPrefs prefs = new WeatherPrefs(app);
        // savedPlace gives the widget a place to load; it returns the prefs so a test can change
        // them later, as aRefreshAskedByTheWallpaperReloadsOnce does.
        prefs.saveLocation(48.8566f, 2.3522f);
        prefs.saveCityName("Paris");
        return prefs;
    }

    private View waitFor(int id, int layout) throws InterruptedException {
        // Up to 150 rounds of 100 ms, about 15 s in all; each round first idles the main looper so
        // widget updates posted to it are applied.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View v = widgets.getViewFor(id);
            // The layout is matched by the resource id the current view was inflated from, so the
            // loading view and the chart view are told apart.
            if (v.getSourceLayoutResId() == layout) return v;
            Thread.sleep(100);
        }
        // fail throws, so the return below never runs; the compiler still needs it.
        fail("widget never showed layout " + layout);
        return null;
    }

    private String text(int id) throws InterruptedException {
        // Because it goes through waitFor, this returns only once the widget shows the info
        // layout.
        return ((TextView) waitFor(id, R.layout.widget_layout_info).findViewById(R.id.widget_text)).getText().toString();
    }

    private static Bitmap bitmap(View v, String png) throws Exception {
        // Assumes imageView holds a BitmapDrawable; any other drawable throws ClassCastException.
        // The image is also written to target/ so it can be looked at after the run.
        Bitmap b = ((BitmapDrawable) ((ImageView) v.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return b;
    }

    @Test
    public void enabledWidgetShowsLoadingThenTheTenDayChartOfTheSavedPlace() throws Exception {
        // State 1, unlike the 0 that refusedLicenceShowsLicenseErr uses, is the one under which
        // the chart gets drawn.
        new WeatherPrefs(app).setWidgetTestState(1);
        savedPlace();
        int id = widgets.createWidget(Widget10Days.class, R.layout.widget_layout_info);
        // Before the update thread finishes, the widget shows the info layout with the loading
        // text.
        assertEquals(app.getString(R.string.loading), text(id));

        View shown = waitFor(id, R.layout.widget_layout_chart);
        Bitmap chart = bitmap(shown, "widget-chart.png");
        // The chart is 1.1 times the chart_width dimension, truncated to int; a 300 px dimension
        // gives 330.
        assertEquals((int) (1.1f * app.getResources().getDimensionPixelSize(R.dimen.chart_width)), chart.getWidth());
        // 30 % transparency (the default)
        assertEquals(0xb3, chart.getPixel(chart.getWidth() - 1, 0) >>> 24);
        assertTrue("temperature line drawn", count(chart, 0xffff5020) > 0);
        // weatherLoader is a static field, so the forecast it loaded can be read directly.
        assertNotNull(Widget10Days.weatherLoader.forecastSet.entries[0]);

        // The click fires the view's click intent, which Robolectric records as the next started
        // activity.
        shown.findViewById(R.id.imageView).performClick();
        assertEquals(WidgetSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefreshAskedByTheWallpaperReloadsOnce() throws Exception {
        WeatherPrefs prefs = savedPlace();
        int id = widgets.createWidget(Widget10Days.class, R.layout.widget_layout_info);
        waitFor(id, R.layout.widget_layout_chart);
        // lastUpdated is compared by reference below: a new Date object means the loader ran
        // again.
        Date first = Widget10Days.weatherLoader.lastUpdated;

        prefs.incrementRefreshCount();
        // Polls for at most 5 s (50 × 100 ms) until lastUpdated changes.
        for (int i = 0; i < 50 && Widget10Days.weatherLoader.lastUpdated == first; i++) Thread.sleep(100);
        assertNotSame(first, Widget10Days.weatherLoader.lastUpdated);
        // Both the pending flag and refreshNeeded must be cleared after the reload, so one request
        // gives one reload.
        assertFalse(prefs.isRefreshPending());
        assertFalse(Widget10Days.refreshNeeded);
    }

    @Test
    public void aWidgetSettingChangeRedraws() throws Exception {
        new WeatherPrefs(app).setWidgetTestState(1);
        savedPlace();
        int id = widgets.createWidget(Widget10Days.class, R.layout.widget_layout_info);
        Bitmap before = bitmap(waitFor(id, R.layout.widget_layout_chart), "widget-chart-before.png");
        // Before the setting change, no pixel is close to the wind line's colour.
        assertEquals(0, count(before, 0xff20ffff));

        WidgetSettingsActivity settings = Robolectric.buildActivity(WidgetSettingsActivity.class).setup().get();
        ((Spinner) settings.findViewById(R.id.transparent)).setSelection(3);
        settings.findViewById(R.id.show_wind).performClick();
        // Idling runs the redraw the settings change posted; the layout is already the chart, so
        // getViewFor is read directly without waitFor.
        shadowOf(Looper.getMainLooper()).idle();

        // 0x1a is 26, about 10 % of 255, so this alpha is 90 % transparency.
        Bitmap after = bitmap(widgets.getViewFor(id), "widget-chart-after.png");
        // 90 % transparency, and the wind line
        assertEquals(0x1a, after.getPixel(after.getWidth() - 1, 0) >>> 24);
        assertTrue(count(after, 0xff20ffff) > 0);
    }

    @Test
    public void refusedLicenceShowsLicenseErr() throws Exception {
        // The state the licence check leaves when it refuses (NOT_LICENSED)
        new WeatherPrefs(app).setWidgetTestState(0);
        savedPlace();
        int id = widgets.createWidget(Widget10Days.class, R.layout.widget_layout_info);
        Bitmap err = bitmap(waitFor(id, R.layout.widget_layout_chart), "widget-license.png");
        // The corner pixel must match 0x80ff0020 within 0x30 in every channel, alpha included.
        assertTrue(near(err.getPixel(0, 0), 0x80ff0020));
        assertTrue("text drawn", count(err, 0xffffffff) > 0);
    }

    @Test
    public void noNetworkShowsNoConnection() throws Exception {
        // A null active network makes the connectivity service report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        savedPlace();
        int id = widgets.createWidget(Widget10Days.class, R.layout.widget_layout_info);
        // Waits up to 5 s for errorState 1, then idles the looper so the update posted with it is
        // applied before the text is read.
        for (int i = 0; i < 50 && Widget10Days.errorState != 1; i++) Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_connection), text(id));
    }

    @Test
    public void noPlaceShowsNoPosition() throws Exception {
        // auto_loc is stored as the string "false", and savedPlace is not called, so the widget
        // has no place to use.
        app.getSharedPreferences("livewallpapertemplatesettings", 0).edit().putString("auto_loc", "false").commit();
        int id = widgets.createWidget(Widget10Days.class, R.layout.widget_layout_info);
        for (int i = 0; i < 50 && Widget10Days.errorState != 2; i++) Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_position), text(id));
    }

    @Test
    public void lastWidgetRemovedBeforeAnyEnableInThisProcess() {
        new Widget10Days().onDisabled(app);
        // The default of -1 tells a stored 0 apart from a missing key.
        assertEquals(0, app.getSharedPreferences("livewallpapertemplatesettings", 0).getLong("widget_timestamp", -1));
    }

    @Test
    public void updateWidgetServiceSetsTheLastUpdateText() {
        int id = 7;
        // bindAppWidgetId registers id 7 for the provider without inflating a view the way
        // createWidget does; the service's update supplies the view.
        widgets.bindAppWidgetId(id, new android.content.ComponentName(app, Widget10Days.class));
        Intent start = new Intent(app, UpdateWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
        // startCommand(0, 1) passes flags 0 and start id 1.
        UpdateWidgetService service = Robolectric.buildService(UpdateWidgetService.class, start).create().startCommand(0, 1).get();
        String text = ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_text)).getText().toString();
        // The text must read "Last update: " followed by a date and time such as 2024-03-05
        // 15:30:00.
        assertTrue(text, text.matches("Last update: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The service stops itself once it has handled the one update.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Pixels within 0x30 of the colour in each channel. */
    private static int count(Bitmap b, int colour) {
        // Scans every pixel with getPixel, so the cost grows with width × height.
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (near(b.getPixel(x, y), colour)) n++;
        return n;
    }

    private static boolean near(int p, int colour) {
        // far ends up as the largest difference over the four 8-bit channels: blue, green, red,
        // then alpha at shift 24.
        int far = 0;
        for (int shift = 0; shift < 32; shift += 8)
            far = Math.max(far, Math.abs((p >>> shift & 0xff) - (colour >>> shift & 0xff)));
        // The comparison is strict: a difference of exactly 0x30 is not near.
        return far < 0x30;
    }
}
