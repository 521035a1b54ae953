/*
 * Checks that AdvanceSettingsActivity fills its frame-rate spinner and three checkboxes from the
 * preferences file, writes each change back straight away as a string value, and finishes when
 * paused.
 */
package com.ixnedex.trueweathercities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdvanceSettingsActivityTest {
    /**
     * Mode 0 is MODE_PRIVATE. The file name must match the one the activity reads.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("livewallpapertemplatesettings", 0);
    }

    @Test
    public void eachControlWritesItsKeyAtOnceAndLeavingCloses() {
        // commit writes the values before setup runs, so the activity reads them when it builds
        // its controls.
        prefs().edit().putString("fps", "25").putString("to_gpu", "true").commit();
        ActivityController<AdvanceSettingsActivity> c = Robolectric.buildActivity(AdvanceSettingsActivity.class).setup();
        AdvanceSettingsActivity a = c.get();
        // Idling runs any selection callbacks posted during setup before the controls are read.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner fps = a.findViewById(R.id.frame_rate);
        CheckBox hires = a.findViewById(R.id.hires_check);
        CheckBox gpu = a.findViewById(R.id.gpu_load);
        CheckBox low = a.findViewById(R.id.low_graphics);
        // A stored "25" shows as position 1. hires is checked even though "24_colors" was never
        // stored.
        assertEquals(1, fps.getSelectedItemPosition());
        assertTrue(hires.isChecked());
        assertTrue(gpu.isChecked());
        assertFalse(low.isChecked());

        fps.setSelection(3);
        // The spinner's listener is reached through the looper. The checkbox writes are read
        // without idling, so they must land during setChecked itself.
        shadowOf(Looper.getMainLooper()).idle();
        hires.setChecked(false);
        gpu.setChecked(false);
        low.setChecked(true);
        assertEquals("50", prefs().getString("fps", null));
        assertEquals("false", prefs().getString("24_colors", null));
        assertEquals("false", prefs().getString("to_gpu", null));
        assertEquals("true", prefs().getString("low_graphics", null));

        // Pausing alone must start finishing, so leaving the screen closes it.
        c.pause();
        assertTrue(a.isFinishing());
    }
}
