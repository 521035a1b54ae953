/*
 * Posts and cancels the status-bar weather through WeatherNotifier and reads the result back from
 * Robolectric's notification manager shadow. Settings go in through a DisplaySettings object
 * handed to the constructor: weatherBarColor picks the icon set and weatherBar picks which of the
 * two notifications appear. The condition notification is read under ID and the temperature one
 * under ID + 1.
 */
package com.ixnedex.trueweathercities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The wallpaper calls the notifier only once its licence is granted (isLicensed); these tests
 * begin there, behind the check.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherNotifierTest {
    /**
     * Both notification ids derive from this value, as the tests read them: ID for high, low and
     * condition, ID + 1 for the temperature.
     */
    private static final int ID = 85488544;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager posted =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * String.valueOf turns a missing extra into "null", so a missing field fails an assertEquals
     * instead of throwing.
     */
    private String text(Notification n, String key) {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void postsTemperatureAndConditionInTheChosenColourAndCancelsThem() {
        DisplaySettings settings = new DisplaySettings();
        // Colour 2 gives the icons with the xblue_ prefix that the assertions below expect.
        settings.weatherBarColor = 2;
        WeatherNotifier notifier = new WeatherNotifier(app, settings);
        notifier.showNotification("Oslo", "Clear", "23°C", 23, R.drawable.clear_day, "12:00", "High 25°", "Low 14°");

        Notification temperature = posted.getNotification(ID + 1);
        // The temperature icon is picked by the integer temperature, 23 giving xblue_p23, not by
        // the text "23°C".
        assertEquals(R.drawable.xblue_p23, temperature.getSmallIcon().getResId());
        assertEquals("Oslo", text(temperature, Notification.EXTRA_TITLE));
        assertEquals("23°C", text(temperature, Notification.EXTRA_TEXT));
        assertEquals("Clear", text(temperature, Notification.EXTRA_SUB_TEXT));
        assertTrue((temperature.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the temperature notification opens SettingsActivity.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(temperature.contentIntent).getSavedIntent().getComponent().getClassName());
        Notification condition = posted.getNotification(ID);
        assertEquals(R.drawable.xblue_clear_day, condition.getSmallIcon().getResId());
        assertEquals("High 25°", text(condition, Notification.EXTRA_TITLE));
        assertEquals("Low 14°", text(condition, Notification.EXTRA_TEXT));
        // The condition notification puts the high in the title, the low in the text and the time
        // string in the sub text.
        assertEquals("12:00", text(condition, Notification.EXTRA_SUB_TEXT));

        notifier.cancelNotifications();
        // One cancel call removes both notifications.
        assertEquals(0, posted.size());
    }

    @Test
    public void theBarSettingChoosesTheNotificationsAndTheIconFollowsTheTemperature() {
        DisplaySettings settings = new DisplaySettings();
        // Bar setting 1 posts only the temperature notification, as the null read of ID below
        // shows.
        settings.weatherBar = 1;
        WeatherNotifier notifier = new WeatherNotifier(app, settings);
        notifier.showNotification("Oslo", "Snow", "-7°C", -7, R.drawable.snow, "", "", "");
        // A negative temperature takes the n prefix: -7 gives n7.
        assertEquals(R.drawable.n7, posted.getNotification(ID + 1).getSmallIcon().getResId());
        assertNull(posted.getNotification(ID));
        notifier.showNotification("Oslo", "Hot", "", 200, R.drawable.clear_day, "", "", "");
        // 200 is shown with p150, the icon the notifier uses for it.
        assertEquals(R.drawable.p150, posted.getNotification(ID + 1).getSmallIcon().getResId());
        notifier.showNotification("No data", "", "", -100, R.drawable.unknown, "", "", "");
        // With -100 the notifier shows R.drawable.unknown, the icon passed in.
        assertEquals(R.drawable.unknown, posted.getNotification(ID + 1).getSmallIcon().getResId());

        settings.weatherBar = 0;
        notifier.showNotification("Oslo", "Snow", "-7°C", -7, R.drawable.snow, "", "", "");
        // Setting 0 leaves no notification at all, not even the one posted above, so it clears as
        // well as suppresses.
        assertEquals(0, posted.size());
    }
}
