/*
 * Exercises AxisScale: rounding to a nice step, mapping values to ratios, inverting, overriding
 * the bounds, widening a range with no width, choosing date units, and starting date ticks on
 * local calendar boundaries.
 */
package com.soldario.aiCharts.labels;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AxisScaleTest {

    @Test
    public void numberScaleRoundsToANiceStepAndMapsToRatios() {
        AxisScale scale = new ChartAxis(AxisPosition.Left).getScale();
        // A range of 3 to 97 gets step 25 and rounded bounds 0 to 100, so 50 maps to 0.5.
        scale.setRange(3, 97);
        assertEquals(25, scale.getStep(), 0);
        assertEquals(0, scale.getMin(), 0);
        assertEquals(100, scale.getMax(), 0);
        assertEquals(0.5, scale.valueToRatio(50), 1e-9);

        scale.setInverted(true);
        // Inverted, 25 maps to 1 − 0.25 = 0.75.
        assertEquals(0.75, scale.valueToRatio(25), 1e-9);

        scale.setMinOverride(-10d);
        scale.setMaxOverride(30d);
        assertEquals(-10, scale.getMin(), 0);
        assertEquals(30, scale.getMax(), 0);
        // The overrides fix the bounds at −10 and 30, and the step is recomputed for the span of
        // 40.
        assertEquals(10, scale.getStep(), 0);

        // all values equal: the range is widened, so the step and the ratios stay finite
        scale.setMinOverride(null);
        scale.setMaxOverride(null);
        scale.setInverted(false);
        // A range from 5 to 5 has no width; the widened range gives step 0.5, and 5 maps to the
        // middle.
        scale.setRange(5, 5);
        assertEquals(0.5, scale.getStep(), 0);
        assertEquals(0.5, scale.valueToRatio(5), 1e-9);
    }

    @Test
    public void decadesLongDateAxisStepsInYears() {
        Calendar from = Calendar.getInstance();
        from.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
        ChartAxis axis = new ChartAxis(AxisPosition.Bottom);
        axis.valueType = AxisValueType.Date;
        axis.getScale().setMinOverride((double) from.getTimeInMillis());
        from.add(Calendar.YEAR, 36);
        axis.getScale().setMaxOverride((double) from.getTimeInMillis());
        assertEquals(IntervalUnit.Years, axis.getScale().getUnitType());
        assertEquals(10, axis.getScale().getStep(), 0);
        // The scaled step counts a year as 365 days: 10 × 365 × 86 400 000 ms, with no leap days.
        assertEquals(10 * 365 * 86400000d, axis.getScale().getScaledStep(), 0);
    }

    @Test
    public void dateTicksStartOnLocalUnitBoundaries() {
        TimeZone zone = TimeZone.getDefault();
        // A non-UTC default zone makes local midnight differ from UTC midnight; the finally block
        // restores the zone even when an assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            dateTicksStartOnUnitBoundaries();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void dateTicksStartOnUnitBoundaries() {
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2024, Calendar.MARCH, 5, 15, 30, 0);
        afternoon.set(Calendar.MILLISECOND, 0);

        // 15:30 on 5 March rounds up to 00:00 on 6 March; rounding to the hour gives 16:00 on the
        // same day.
        Calendar day = AxisScale.ceilToUnit(afternoon.getTimeInMillis(), Calendar.DAY_OF_MONTH);
        assertEquals(6, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, day.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, day.get(Calendar.MINUTE));

        Calendar hour = AxisScale.ceilToUnit(afternoon.getTimeInMillis(), Calendar.HOUR);
        assertEquals(5, hour.get(Calendar.DAY_OF_MONTH));
        assertEquals(16, hour.get(Calendar.HOUR_OF_DAY));

        ChartAxis axis = new ChartAxis(AxisPosition.Bottom);
        axis.valueType = AxisValueType.Date;
        axis.getScale().setMinOverride((double) afternoon.getTimeInMillis());
        afternoon.add(Calendar.DATE, 10);
        // The span runs from 15:30 on 5 March to 15:30 on 15 March, ten days, so the unit is days
        // and the step is two days.
        axis.getScale().setMaxOverride((double) afternoon.getTimeInMillis());
        assertEquals(IntervalUnit.Days, axis.getScale().getUnitType());
        assertEquals(2 * 86400000d, axis.getScale().getScaledStep(), 0);

        Stepper stepper = axis.getScale().createStepper();
        Calendar tick = Calendar.getInstance();
        int n = 0;
        // do-while reads the first tick before advancing. The ticks fall on 6, 8, 10, 12 and 14
        // March at midnight, because the 16th is past the maximum, so there are 5.
        do {
            tick.setTimeInMillis((long) stepper.current());
            assertEquals(0, tick.get(Calendar.HOUR_OF_DAY));
            assertEquals(6 + 2 * n++, tick.get(Calendar.DAY_OF_MONTH));
        } while (stepper.advance());
        assertEquals(5, n);
    }
}
