package com.soldario.aiCharts.labels;

/**
 * Stepper over plain numbers.
 */
final class LinearStepper implements Stepper {

    /**
     * Starts at the first multiple of the step at or above the start.
     */
    private double first; // current position
    private final double last;
    private final double majorUnit;

    /** create {@link LinearStepper}. 
     * @param startPosition start of the range, rounded up to the step.
     * @param endPosition end of the range.
     * @param majorUnit step size.
     *  */
    public LinearStepper(final double startPosition, final double endPosition, final double majorUnit) {
        // A step of 0 or below would never pass last, so the stepper never ends.
        this.first = Util.roundUp(startPosition, majorUnit);
        this.last = endPosition;
        this.majorUnit = majorUnit;
    }

    /** {@inheritDoc} */
    @Override
    public final double current() {
        return this.first;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean advance() {
        this.first += this.majorUnit;

        // Inclusive of the end, unlike DateStepper. Float error can drop the last tick.
        return this.first <= this.last;
    }
}
