package com.soldario.aiCharts.labels;

import java.util.Calendar;

/**
 * Implementation for the DateTime standard iterator
 */
final class DateStepper implements Stepper {

	/** actual show position. is <b>updated</b> after each call in fact. */
    private final Calendar first;

	/** end position. */
    private final Calendar last = Calendar.getInstance();

	/** units used for tick display. <br/>
	 * {@link Calendar#MILLISECOND}; {@link Calendar#SECOND}; {@link Calendar#MINUTE}; {@link Calendar#HOUR};
	 * {@link Calendar#DAY_OF_MONTH}; {@link Calendar#MONTH}; {@link Calendar#YEAR} */
    private final int dateUnit;

	/** how many {@linkplain DateStepper#dateUnit} we should advance to display. */
    private final int dateHolerSteps;

	/** Create new {@link DateStepper} instance.
	 * 
	 * @param min minimum position (keep in mind that is Axis number).
	 * @param max maximum position (keep in mind that is Axis number).
	 * @param steps how many {@linkplain DateStepper#dateUnit} we should advance to display.
	 *  @param intervalType units used for tick display.
	 *  <br/>{@link Calendar#MILLISECOND}; {@link Calendar#SECOND};
	 * {@link Calendar#MINUTE}; {@link Calendar#HOUR}; {@link Calendar#DAY_OF_MONTH}; {@link Calendar#MONTH};
	 * {@link Calendar#YEAR} */
    public DateStepper(final double min, final double max, final int steps, final int intervalType) {
		// prepare start time of the DateStepper 
		this.first = AxisScale.ceilToUnit(min, intervalType);

		// convert max value
        this.last.setTimeInMillis((long) max);

		// apply param
        this.dateUnit = intervalType;
        // Ticks start at min rounded up to the unit, with smaller fields cleared.
        this.dateHolerSteps = steps;
    }

    /** {@inheritDoc} */
    @Override
    public final double current() {
        // Millisecond time of the current tick.
        return this.first.getTimeInMillis();
    }

    /** {@inheritDoc} */
    @Override
    public final boolean advance() {
    	// step on
    	this.first.add(this.dateUnit, this.dateHolerSteps);
    	
    	// Exclusive of the end: a tick exactly at max is not counted. A step count of 0 never
    	// moves, so it loops while first is before last.
    	return this.first.before(this.last);
    }
}
