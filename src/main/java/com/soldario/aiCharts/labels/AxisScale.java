package com.soldario.aiCharts.labels;

import java.util.Calendar;

/**
 * Settings holder. Define the scale of the axis: range, visible part, step and projection of values to ratios.
 */
public final class AxisScale {

    /** Used to calculate nice interval by {@link #niceNumber(double)} method. */
    private static final double[] NICE_MULTIPLIER = { 1d, 2d, 2.5d, 5d, 10d };

    /** Milliseconds in each of {@link #UNIT_TYPES} units. */
    private static final double[] UNIT_MILLIS_MULTIPLIER = { 1d, 1000d, 60000d, 3600000d, 86400000d, 2592000000d,
            31536000000d };

    /** Calendar fields used for stepping on interval milliseconds values. */
    private static final int[] UNIT_TYPES = { Calendar.MILLISECOND, Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR,
            Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR };

    /** minimum value. */
    private Double minOverride = null;

    /** maximum value. */
    private Double maxOverride = null;

    /** step value. */
    private Double stepOverride = null;

    /**
     * Unit for a user step in date mode; null means milliseconds.
     */
    private IntervalUnit unitOverride = null;

    /** largest visible range, NaN shows the whole range. */
    private double maxVisibleRange = Double.NaN;
    /**
     * Requested start of the visible part; it is clamped into [min, max - visible range].
     */
    private double scrollOffset = Double.NaN;

    /**
     * Range of the data as given by setRange.
     */
    private double minData = 0, maxData = 0;
    /**
     * Range after the overrides and padding are applied; getMin, getMax and getSpan return it.
     */
    private double minVal = 0, maxVal = 0;

    private double visibleStart = 0d;
    private double visibleEnd = 1d;
    private double step = 1;

    /** Calendar field of the step in date mode. */
    private int majorUnit = 0;
    /**
     * Target count of intervals; range divided by this gives the raw step. Example: range 0..100
     * gives 25.
     */
    private int nTicks = 4;

    /** padding of the automatic min/max values. <br/>
     * positive value is added as is; -2 uses the minimal distance of the bound axis; other negative values round
     * to the step. */
    private double autoPadding = -2d;

    /** Indicates whether the scale has been reversed. */
    private boolean scaleReversed = false;

    /** value projected to the ratio 0. */
    private double scaleZero = 0;
    /**
     * Signed length of the visible range; it is negative when the scale is reversed.
     */
    private double scalePixels = 1;

    /** Scale. inverse of the visible range. */
    private double scaleFactor = 1;

    /** reference to the owner axis. */
    private final ChartAxis axis;


    /**
     * Owner must not be null, since every setter calls into it.
     */
    protected AxisScale(final ChartAxis owner) {
        this.axis = owner;
    }

    /** first date at or after the value, keeping only the given calendar field and the larger ones. */
    static Calendar ceilToUnit(final double value, final int intervalType) {
        // Start cleared (1 January 1970, 00:00 local) so that every field not copied below stays at its smallest value.
        final Calendar first = Calendar.getInstance();
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((long) value);

        // drop all smaller parts
        first.clear();
        // The cases fall through on purpose: a unit copies itself and every larger field. Example:
        // MINUTE copies minute, hour, day, month and year.
        switch (intervalType) {
            case -1:
                // -1 is the unit code of the plain-number mode and has no calendar field.
                throw new IllegalArgumentException("intervalType");
            case Calendar.MILLISECOND:
                first.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
            case Calendar.SECOND:
                first.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
            case Calendar.MINUTE:
                first.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            case Calendar.HOUR:
                // The hour unit is Calendar.HOUR; the hour of day is copied, so afternoon hours stay afternoon.
                first.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            case Calendar.DAY_OF_MONTH:
                first.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            case Calendar.MONTH:
                first.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            case Calendar.YEAR:
                first.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                break;
            default:
                break;
        }

        // Rounds up: when cut off, the date moves one unit forward so it does not fall before the
        // value.
        if (first.getTimeInMillis() < value) {
            first.add(intervalType, 1);
        }
        return first;
    }

    /**
     * Chooses the largest unit not above the step and rounds the count up to a nice number.
     * Example: 7200000 ms gives 2 and HOUR.
     */
    private static void computeStep(final double step, final int[] result) {
        for (int i = AxisScale.UNIT_MILLIS_MULTIPLIER.length - 1; i >= 0; i--) {
            // A step under 1 ms, or NaN, matches no unit and leaves result unchanged.
            if (step >= AxisScale.UNIT_MILLIS_MULTIPLIER[i]) {
                // The cast cuts a nice 2.5 down to 2.
                result[0] = (int) AxisScale.niceNumber(step / AxisScale.UNIT_MILLIS_MULTIPLIER[i]);
                result[1] = AxisScale.UNIT_TYPES[i];
                break;
            }
        }
    }

    /** Method to get nice numbers. */
    private static double niceNumber(final double candidate) {
        // find the real number interval to be used as start value
        // for nice calculations
        double interval = Math.pow(10, Math.floor(Math.log10(candidate)));
        // Mantissa in the range [1, 10). Example: 37 gives interval 10 and mantissa 3.7, which
        // rounds up to 5 and returns 50.
        double scanNumber = candidate / interval;

        // calculate what our real interval should be based on scanNumber
        for (double element : AxisScale.NICE_MULTIPLIER) {
            // The last multiplier is 10, so any finite positive input returns here. Zero, negative
            // or NaN input falls through and is returned unchanged.
            if (scanNumber <= element) {
                return element * interval;
            }
        }

        // no nice value found
        return candidate;
    }

    /** Recalculates range, visible part, step and scale of the axis. */
    private void recalculate() {

        double minimum, maximum; // will contain minimum and maximum rules of the grid

        // =========== step 1. determine the min and max edge values ===========
        // check date mode
        final int[] dates = new int[2];
        // Date mode picks calendar units; otherwise the step is a plain nice number.
        final boolean dateMode = this.axis.getValueType() == ChartAxis.DATE_MODE;

        // prepare param
        minimum = this.minOverride == null ? this.minData : this.minOverride;
        // Overrides replace the data bounds one side at a time.
        maximum = this.maxOverride == null ? this.maxData : this.maxOverride;
        // Equal bounds (e.g. all values equal) are widened by one, a day in date mode, so the step and scale stay finite.
        if (maximum == minimum) {
            minimum -= dateMode ? 86400000d : 1d;
            maximum += dateMode ? 86400000d : 1d;
        }

        // =========== step 2. determine the best step interval and unit type ===========
        double intervalNumber = (maximum - minimum) / this.nTicks;
        // Stays -1 in number mode and is passed on as majorUnit.
        int intervalType = -1;

        // A user-specified step value is provided.
        if (this.stepOverride != null) {
            // A user step is used as given, with no rounding to a nice value.
            intervalNumber = this.stepOverride;

            // If we have a user specified step then we also need to know the unit that it represents.
            if (dateMode) {
                // use provided unit or milliseconds
                intervalType = this.unitOverride == null ? Calendar.MILLISECOND
                        : this.unitOverride.code;
            }

        } else if (dateMode) {
            // Determine the nicest interval for the time based chart.
            AxisScale.computeStep(intervalNumber, dates);

            // Date step is a count of intervalType units, not milliseconds.
            intervalNumber = dates[0];
            intervalType = dates[1];

        } else {
            // Calculate the internal step value.
            intervalNumber = AxisScale.niceNumber(intervalNumber);
        }

        // padding applies only when minimum or maximum is automatic
        if (this.autoPadding != 0 && (this.minOverride == null || this.maxOverride == null)) {

            // The item is needed only for -2 padding on a bound axis.
            final LayoutItem area = this.axis.getLayoutItem();
            // Negative padding values are modes, not distances.
            if (this.autoPadding < 0) {
                // An exact match is needed, so -2 means the label distance and any other negative
                // value rounds to the step.
                if (this.autoPadding == -2 && this.axis.isBound()) {
                    // MAX_VALUE means there is no distance, so the range is left unpadded.
                    final double minDistance = area.getMinDistance();

                    if (minDistance != Double.MAX_VALUE) {
                        if (this.minOverride == null) {
                            minimum -= minDistance;
                        }
                        if (this.maxOverride == null) {
                            maximum += minDistance;
                        }
                    }

                } else {
                    // In date mode the step is a unit count, so it is turned into milliseconds.
                    double roundStep = intervalNumber;
                    for (int i = 0; dateMode && (i < AxisScale.UNIT_TYPES.length); i++) {
                        if (AxisScale.UNIT_TYPES[i] == intervalType) {
                            roundStep = intervalNumber * AxisScale.UNIT_MILLIS_MULTIPLIER[i];
                        }
                    }

                    // calculate a "nice" minimum
                    if (this.minOverride == null) {
                        // Rounds the range out to the step. Example: min 3 with step 5 gives 0.
                        minimum = Util.roundDown(minimum, roundStep);
                    }

                    // calculate a "nice" maximum
                    if (this.maxOverride == null) {
                        // Example: max 97 with step 5 gives 100.
                        maximum = Util.roundUp(maximum, roundStep);
                    }
                }
            } else {
                // Positive padding widens only the automatic sides.
                if (this.minOverride == null) {
                    minimum -= this.autoPadding;
                }
                if (this.maxOverride == null) {
                    maximum += this.autoPadding;
                }
            }
        }

        // Saved before the visible window is worked out, so getMin and getMax report the full
        // range.
        this.minVal = minimum;
        this.maxVal = maximum;

        // TASK 2. calculate the visible start and end point of the axis
        if (Double.isNaN(this.maxVisibleRange)) {
            // whole range is visible
            this.visibleStart = minimum;
            // The step from step 2 is used only when the whole range is visible.
            this.visibleEnd = maximum;

            // The scaled step comes from here, so a user step is respected only in this branch.
            this.step = intervalNumber;
            this.majorUnit = intervalType;

        } else {
            // only part of the range is visible, so adapt the interval to fit within the visible area
            final double rest = maximum - minimum;// the whole range
            // The window is never wider than the whole range.
            final double visibleRange = Math.min(rest, this.maxVisibleRange);

            // check scroll pos
            if (this.scrollOffset < minimum) {
                // NaN fails both comparisons, so it would land in the last branch. That cannot
                // happen here, because maxVisibleRange is not NaN in this branch.
                this.visibleStart = minimum;
            } else if (this.scrollOffset > maximum - visibleRange) {
                // scroll offset near the end (need to limit)
                this.visibleStart = maximum - visibleRange;
            } else {
                // scroll set to the position
                this.visibleStart = this.scrollOffset;
            }
            // calculate the end position offset
            this.visibleEnd = this.visibleStart + visibleRange;

            // When zoomed, the step is worked out again for the window, ignoring any stepOverride.
            if (dateMode) {
                // We have to determine a nice number of hours/minutes/days to use as the step.
                AxisScale.computeStep(visibleRange / this.nTicks, dates);

                this.step = dates[0];
                this.majorUnit = dates[1];

            } else {
                // Calculate a nice step/interval value to use for the range provided.
                this.step = AxisScale.niceNumber(visibleRange / this.nTicks);
            }
        }

        // calculate scale data
        if (this.scaleReversed) {
            // Reversed: the end maps to ratio 0 and the span is negative, so ratios grow in the
            // opposite direction.
            this.scaleZero = this.visibleEnd;
            this.scalePixels = this.visibleStart - this.visibleEnd;
        } else {
            this.scaleZero = this.visibleStart;
            this.scalePixels = this.visibleEnd - this.visibleStart;
        }
        // Example: visible 0..200 gives factor 0.005, so value 50 maps to ratio 0.25.
        this.scaleFactor = 1.0 / this.scalePixels;

        // Flag for update labels layout
        this.axis.invalidateLabels();
    }

    /** set padding of the automatic min/max values. */
    public final void setPadding(final double value) {
        // if value changed recalculate
        if (this.autoPadding != value) {
            // Setting the same value again skips the work.
            this.autoPadding = value;
            this.recalculate();
            this.axis.invalidate();
        }
    }

    /** Set data range (min/max). */
    protected final void setRange(final double min, final double max) {
        // Each call recalculates, even when the values have not changed.
        this.minData = min;
        this.maxData = max;

        this.recalculate();
        // set redraw graph flag
        this.axis.invalidate();
    }

    /**
     * Has effect only when a step override is set in date mode.
     */
    public final void setUnitType(final IntervalUnit value) {
        if (this.unitOverride != value) {
            this.unitOverride = value;
            this.recalculate();
            this.axis.invalidate();
        }
    }

    /**
     * Null brings back the automatic minimum; every call recalculates.
     */
    public final void setMinOverride(final Double override) {
        this.minOverride = override;
        this.recalculate();
        this.axis.invalidate();
    }

    /**
     * Recalculated so the signs of scaleZero and scalePixels flip.
     */
    public final void setInverted(final boolean value) {
        if (this.scaleReversed != value) {
            this.scaleReversed = value;
            this.recalculate();
            this.axis.invalidate();
        }
    }

    /**
     * Reports whether the scale is reversed.
     */
    public final boolean isInverted() {
        return this.scaleReversed;
    }

    /** calculates a position in the current projection axis scale from a value on the same plane.
     * 
     * @param value a value in internal chart units which is to be projected onto the value axis.
     * @return the projected value. */
    public final double valueToRatio(final double value) {
        // 0 at the start of the visible range and 1 at its end, or the other way round when
        // reversed. Values outside give ratios below 0 or above 1.
        return this.scaleFactor * (value - this.scaleZero);
    }

    /**
     * Null brings back the automatic maximum.
     */
    public final void setMaxOverride(final Double override) {
        this.maxOverride = override;
        this.recalculate();
        this.axis.invalidate();
    }

    /** simple getter */
    public final double getMax() {
        return this.maxVal;
    }

    /** set user specified step, or null for the automatic step. */
    public final void setStepOverride(final Double value) {
        // Null brings back the automatic nice step.
        this.stepOverride = value;
        this.recalculate();
        this.axis.invalidate();
    }

    /** simple getter */
    public final double getMin() {
        return this.minVal;
    }

    /**
     * Inclusive at both ends of the visible range.
     */
    public final boolean contains(final double value) {
        return this.visibleStart <= value && value <= this.visibleEnd;
    }

    /**
     * Full range, not the visible window.
     */
    public final double getSpan() {
        return this.maxVal - this.minVal;
    }

    public final double getVisibleMin() {
        return this.visibleStart;
    }

    public final double getVisibleMax() {
        return this.visibleEnd;
    }

    /** get step of the scale. */
    public final double getStep() {
        return this.step;
    }

    /** step in milliseconds for date mode, the plain step otherwise. */
    protected final double getScaledStep() {
        // In number mode the step is returned unchanged.
        double outStep = this.step;

        // Need to multiply this by a value depending on unit type.
        if (this.axis.getValueType() == ChartAxis.DATE_MODE) {
            switch (this.majorUnit) {
                case Calendar.DAY_OF_MONTH:
                    outStep = this.step * 86400000; // days
                    break;
                case Calendar.SECOND:
                    outStep = this.step * 1000; // seconds
                    break;
                case Calendar.MILLISECOND:
                    // step already represents milliseconds.
                    break;
                case Calendar.MINUTE:
                    outStep = this.step * 60000; // minutes
                    break;
                case Calendar.HOUR:
                    outStep = this.step * 3600000; // hours
                    break;
                case Calendar.MONTH:
                    // Months count as 30 days and years as 365 days, so the result is only near
                    // the real calendar length.
                    outStep = this.step * 2592000000L; // months (30 days per month)
                    break;
                case Calendar.YEAR:
                    outStep = this.step * 31536000000L; // years (365 days per year)
                    break;
            }
        }

        return outStep;
    }

    public final IntervalUnit getUnitType() {

        // The -1 unit of number mode maps to Double.
        switch (this.majorUnit) {
            case Calendar.DAY_OF_MONTH:
                return IntervalUnit.Days; // days
            case Calendar.SECOND:
                return IntervalUnit.Seconds; // seconds
            case Calendar.MILLISECOND:
                return IntervalUnit.Milliseconds; // milliseconds
            case Calendar.MINUTE:
                return IntervalUnit.Minutes; // minutes
            case Calendar.HOUR:
                return IntervalUnit.Hours; // hours
            case Calendar.MONTH:
                return IntervalUnit.Month; // months
            case Calendar.YEAR:
                return IntervalUnit.Years; // years
            default:
                return IntervalUnit.Double;
        }
    }


    public final double getMaxVisibleRange() {
        return this.maxVisibleRange;
    }

    /**
     * True when either bound is automatic. This is the same test that allows padding.
     */
    protected final boolean hasOverride() {
        return this.minOverride == null || this.maxOverride == null;
    }

    /** returns date or linear stepper depending on axis value type over the visible range.
     * 
     * @return stepper instance.
     */
    protected final Stepper createStepper() {
        // The step is cut to an int for dates, so a fractional user step is truncated.
        return this.axis.getValueType() == ChartAxis.DATE_MODE ? new DateStepper(this.visibleStart, this.visibleEnd,
                (int) this.step, this.majorUnit) : new LinearStepper(this.visibleStart, this.visibleEnd, this.step);
    }

}
