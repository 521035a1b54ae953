package com.soldario.aiCharts.labels;

/** Axis ticks iteration algorithm. used to calculate position of the next axis marker line.
 */
interface Stepper {

    /** get current position
     * 
     * @return position. */
    public double current();

    /** advance position to next.
     * 
     * @see #current() result.
     * @return true while the new position is still inside of the range. */
    public boolean advance();
}
