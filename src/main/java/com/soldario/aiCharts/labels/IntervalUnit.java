/*
 * Ties each axis step unit to a Calendar field code, which AxisScale uses to step through dates
 * and convert them to milliseconds.
 */
package com.soldario.aiCharts.labels;

import java.util.Calendar;

public enum IntervalUnit{
    /**
     * -1 is not a Calendar field, and AxisScale.ceilToUnit rejects it.
     */
    Double (-1),
    Milliseconds(Calendar.MILLISECOND),
    Seconds(Calendar.SECOND),
    Minutes(Calendar.MINUTE),
    Hours(Calendar.HOUR),
    Days(Calendar.DAY_OF_MONTH),
    Month(Calendar.MONTH),
    Years(Calendar.YEAR);

    protected final int code;

    IntervalUnit(final int code) {
        this.code = code;
    }
}
