import com.ixnedex.trueweathercities.R;
import com.ixnedex.trueweathercities.TrueWeatherActivity;
import com.ixnedex.trueweathercities.moon.MoonPhase;
import com.ixnedex.trueweathercities.WeatherPrefs;
import com.ixnedex.trueweathercities.widgets.Widget10Days;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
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
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app: " + app.getString(R.string.app_name));
        System.out.println("moon: " + new MoonPhase().getIlluminationPercent() + "% lit");

        // The home-screen widget: Android enables it and updates it; its thread fetches the met.no
        // forecast for the place the wallpaper saved and draws the 10-day chart.
        new WeatherPrefs(app).saveLocation(48.8566f, 2.3522f);
        new WeatherPrefs(app).saveCityName("Paris");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidget(Widget10Days.class, R.layout.widget_layout_info);
        System.out.println("widget: " + ((TextView) widgets.getViewFor(widget).findViewById(R.id.widget_text)).getText());
        for (int i = 0; i < 300 && widgets.getViewFor(widget).getSourceLayoutResId() != R.layout.widget_layout_chart; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImageView chart = widgets.getViewFor(widget).findViewById(R.id.imageView);
        try (FileOutputStream out = new FileOutputStream("target/start-widget.png")) {
            ((BitmapDrawable) chart.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("widget: its chart image, saved as target/start-widget.png");

        // The live wallpaper: Android creates the service and its engine, makes it visible and sizes
        // its surface; the engine stand-in ticks the scene but draws nothing, so its state is printed.
        TrueWeatherActivity wallpaper = Robolectric.setupService(TrueWeatherActivity.class);
        WallpaperService.Engine engine = wallpaper.onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        engine.onSurfaceChanged(null, 0, 480, 800);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        printWallpaper(wallpaper);
        app.getSharedPreferences("livewallpapertemplatesettings", 0).edit().putString("theme", "4").commit();
        printWallpaper(wallpaper);
        engine.onDestroy();
        StandInServer.stop();
    }

    /** Prints the wallpaper scene's state (its fields are the package's own, read here by reflection). */
    private static void printWallpaper(TrueWeatherActivity wallpaper) throws Exception {
        Object clock = field(wallpaper, "clock");
        System.out.println("wallpaper: city " + field(clock, "background") + ((Boolean) field(clock, "isLoaded") ? " night" : " day")
                + ", scene hour " + field(clock, "hour") + ", condition " + field(wallpaper, "condition") + ", moon frame "
                + field(clock, "stateIndex") + ", " + ((org.anddev.andengine.d.d.b) field(wallpaper, "scene")).children.size()
                + " layers attached");
        Object text = field(wallpaper, "currentFont");
        for (String line : new String[] { "sunSprite", "moonSprite", "cloudSprite", "rainSprite", "fogSprite", "snowSprite" }) {
            org.anddev.andengine.d.g.a label = (org.anddev.andengine.d.g.a) field(text, line);
            if (label.a() && label.text.length() > 0) System.out.println("wallpaper:   " + label.text.trim());
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
