package com.soldario.aiCharts.labels;

/**
 * Closed range of values, from min to max.
 */
public final class Range {
  /**
   * Not checked: min may exceed max, and both may be NaN.
   */
  public final double min;
  public final double max;

  public Range(final double min, final double max) {
    this.min = min;
    this.max = max;
  }

  public final double getMin() {
    return this.min;
  }
}
