import com.ixnedex.trueweathercities.AdvanceSettingsActivity;
import com.ixnedex.trueweathercities.R;
import com.ixnedex.trueweathercities.TrueWeatherActivity;
import com.ixnedex.trueweathercities.RunnerActivity;
import com.ixnedex.trueweathercities.SettingsActivity;
import com.ixnedex.trueweathercities.moon.MoonPhase;
import com.ixnedex.trueweathercities.WeatherPrefs;
import com.ixnedex.trueweathercities.widgets.Widget10Days;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import static org.robolectric.Shadows.shadowOf;
import standin.StandInServer;

/**
 * The start: runs the programs under Robolectric, the host that stands in for Android, and prints
 * what each shows. Not a test: `mvn -Pstart test` runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        // Started first so the server is up before anything below makes a request; it is stopped
        // again at the end.
        StandInServer.start();
        // A static setting, so it has to be in place before any Genie request reads it.
        com.app.mobile.news.genie.content.GenieConfig.appRequestUrl = "http://localhost/m/appreq";
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app: " + app.getString(R.string.app_name));
        System.out.println("moon: " + new MoonPhase().getIlluminationPercent() + "% lit");

        // The launcher: its dialog to set the wallpaper or open the settings.
        Robolectric.buildActivity(RunnerActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // setup() takes the launcher through to resumed, so the dialog it shows there is already
        // the latest one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("launcher: dialog \"" + shadowOf(dialog).getTitle() + "\": " + shadowOf(dialog).getMessage()
                + " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                + dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText() + "]");
        // The decor view holds the whole dialog, title and buttons included.
        save(dialog.getWindow().getDecorView(), "launcher");

        // The settings screens, as the wallpaper picker and the settings' button open them.
        save(show("settings", Robolectric.buildActivity(SettingsActivity.class).setup().get()), "settings");
        save(show("advanced settings", Robolectric.buildActivity(AdvanceSettingsActivity.class).setup().get()), "advanced");

        // The live wallpaper: Android creates the service and its engine, makes it visible and sizes
        // its surface; the engine stand-in ticks the scene but draws nothing, so its state is printed.
        TrueWeatherActivity wallpaper = Robolectric.setupService(TrueWeatherActivity.class);
        // Android's order: create, become visible, then get a 480 by 800 surface. No surface
        // holder is passed.
        WallpaperService.Engine engine = wallpaper.onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        engine.onSurfaceChanged(null, 0, 480, 800);
        // Each round sleeps 100 ms of real time for the engine's own thread and moves the main
        // looper clock 100 ms, so about 3 s of both pass before the first print.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        printWallpaper(wallpaper);
        // commit() writes synchronously, so the second print sees theme "4" in the preferences.
        app.getSharedPreferences("livewallpapertemplatesettings", 0).edit().putString("theme", "4").commit();
        printWallpaper(wallpaper);
        engine.onDestroy();

        // The home-screen widget: Android enables it and updates it; its thread fetches the met.no
        // forecast for the place the wallpaper saved and draws the 10-day chart, or "License err!"
        // once the wallpaper's licence check has refused.
        new WeatherPrefs(app).saveLocation(48.8566f, 2.3522f);
        new WeatherPrefs(app).saveCityName("Paris");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidget(Widget10Days.class, R.layout.widget_layout_info);
        System.out.println("widget: " + ((TextView) widgets.getViewFor(widget).findViewById(R.id.widget_text)).getText());
        // Polls at most 300 times at 100 ms, about 30 s, until the widget switches to the chart
        // layout. After that the chart is read anyway.
        for (int i = 0; i < 300 && widgets.getViewFor(widget).getSourceLayoutResId() != R.layout.widget_layout_chart; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Expects the image view to hold a bitmap drawable.
        ImageView chart = widgets.getViewFor(widget).findViewById(R.id.imageView);
        try (FileOutputStream out = new FileOutputStream("target/start-widget.png")) {
            ((BitmapDrawable) chart.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("widget: its chart image, saved as target/start-widget.png");
        StandInServer.stop();
    }

    /** Prints each control of a screen with what it shows; returns the screen's content. */
    private static View show(String name, Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        // The content frame's first child is the inflated layout root. Its first child is taken to
        // hold all controls as direct children.
        ViewGroup content = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup controls = (ViewGroup) content.getChildAt(0);
        System.out.println(name + ":");
        CharSequence label = "";
        for (int i = 0; i < controls.getChildCount(); i++) {
            View v = controls.getChildAt(i);
            String off = v.isEnabled() ? "" : " (disabled)";
            // CheckBox, Button and EditText are TextViews too, so the plain TextView case must
            // stay last.
            if (v instanceof Spinner) {
                System.out.println("  " + label + ((Spinner) v).getSelectedItem() + off);
            } else if (v instanceof EditText) {
                CharSequence hint = ((EditText) v).getHint();
                System.out.println("  " + label + "[" + ((EditText) v).getText() + "]" + (hint == null ? "" : " hint: " + hint) + off);
            } else if (v instanceof CheckBox) {
                System.out.println("  " + (((CheckBox) v).isChecked() ? "[x] " : "[ ] ") + ((CheckBox) v).getText() + off);
            } else if (v instanceof Button) {
                System.out.println("  (" + ((Button) v).getText() + ")");
            } else if (v instanceof TextView) {
                // A plain TextView is a label: it is not printed but prefixed to the next control.
                label = ((TextView) v).getText() + ": ";
                continue;
            }
            // Any printed control clears the label, so a label only ever reaches the control right
            // after it.
            label = "";
        }
        // Returns the controls' group, so save draws that rather than the whole window.
        return controls;
    }

    /** Draws a view at its full height and saves it as target/start-NAME.png. */
    private static void save(View view, String name) throws Exception {
        // Exactly 480 wide and unbounded in height, so the view measures to its full natural
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The new bitmap starts transparent, and white makes the PNG readable.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved as target/start-" + name + ".png");
    }

    /** Prints the wallpaper scene's state (its fields are the package's own, read here by reflection). */
    private static void printWallpaper(TrueWeatherActivity wallpaper) throws Exception {
        // The field names must match the classes' own; a rename shows only as NoSuchFieldException
        // at run time.
        Object clock = field(wallpaper, "clock");
        // isLoaded true is printed as night.
        System.out.println("wallpaper: city " + field(clock, "background") + ((Boolean) field(clock, "isLoaded") ? " night" : " day")
                + ", scene hour " + field(clock, "hour") + ", condition " + field(wallpaper, "condition") + ", moon frame "
                + field(clock, "stateIndex") + ", " + ((org.anddev.andengine.d.d.b) field(wallpaper, "scene")).children.size()
                + " layers attached");
        Object text = field(wallpaper, "currentFont");
        for (String line : new String[] { "sunSprite", "moonSprite", "cloudSprite", "rainSprite", "fogSprite", "snowSprite" }) {
            org.anddev.andengine.d.g.a label = (org.anddev.andengine.d.g.a) field(text, line);
            // Texts that fail a() or are empty are skipped; the rest are trimmed.
            if (label.a() && label.text.length() > 0) System.out.println("wallpaper:   " + label.text.trim());
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only the object's own class, so a field declared in a superclass
        // is not found.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
