/*
 * Checks JulianDate against known Julian day numbers and MoonPhase's illumination and waning flag
 * at new, full and last-quarter moons, plus that Robolectric loads the app's string resources.
 */
package com.ixnedex.trueweathercities.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnedex.trueweathercities.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoonPhaseTest {
    @Test
    public void julianDayOfKnownEpochs() {
        assertEquals(2451545.0, new JulianDate(2000, 1, 1, 12).getJulianDay(), 1e-9);
        // The value ends in .5 because Julian days begin at noon, so hour 0 falls halfway through
        // one.
        assertEquals(2446895.5, new JulianDate(1987, 4, 10, 0).getJulianDay(), 1e-9);
    }

    @Test
    public void phaseFollowsTheLunarCycle() {
        MoonPhase full = new MoonPhase(new JulianDate(2024, 1, 25, 18));
        assertEquals(100, full.getIlluminationPercent());
        assertFalse(full.isWaning());
        assertEquals(0, new MoonPhase(new JulianDate(2024, 1, 11, 12)).getIlluminationPercent());
        MoonPhase lastQuarter = new MoonPhase(new JulianDate(2024, 2, 2, 23));
        // Last quarter is half lit like first quarter; isWaning is what tells them apart.
        assertEquals(50, lastQuarter.getIlluminationPercent());
        assertTrue(lastQuarter.isWaning());
    }

    @Test
    public void appResourcesAreLoaded() {
        // Shows that Robolectric resolved the app's resources, which the other Robolectric tests
        // in this package rely on.
        assertEquals("True Weather Cities", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
