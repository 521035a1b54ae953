package com.soldario.aiCharts.labels;

/**
 * Small numeric and object helpers.
 */
final class Util {

  /**
   * Holds only static helpers and is never instantiated.
   */
  private Util() {
  }

  /** smallest multiple of step at or above value. Example: 97 with step 5 gives 100; -1 with step 2 gives 0, not -0. */
  static double roundUp(final double value, final double step) {
    return Math.ceil(value / step) * step + 0.0;
  }

  /** largest multiple of step at or below value. Example: 3 with step 5 gives 0. */
  static double roundDown(final double value, final double step) {
    // Example: -1 with step 2 gives -2.
    return Math.floor(value / step) * step;
  }

  /** keeps a count within 1..max, so it can be divided by. */
  static int clamp(final int value, final int max) {
    // With max below 1, the result is still 1.
    return Math.max(1, Math.min(value, max));
  }

  static boolean equal(final Object first, final Object second) {
    // Two nulls are equal; a null and a non-null value are not.
    return first == null ? second == null : first.equals(second);
  }
}
